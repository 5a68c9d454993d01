/*
 * Handles taps on a lock screen's numeric keypad, with one listener per key and the key chosen by
 * the action code. Digit keys append to the fragment's password field until it holds
 * passwordLength characters, action 2 deletes the last character, and action 1 submits. On submit,
 * the entered digits are hashed with SHA-256. In setup mode the hash is stored and the lock screen
 * is switched on in the app settings. Otherwise the hash is compared with the stored one, and a
 * match unlocks the app and opens the launcher.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.options.toPrimitiveData
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.activities.MainActivity
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.commons.models.PrimitiveData
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.security.MessageDigest

/**
 * The action code is fixed when the listener is created, so each keypad button gets its own
 * instance holding the same fragment.
 */
class LockScreenKeyListener(
    val fragment: LockScreenFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Digit mapping: action 0 appends "0", and actions 3 to 10 append the action minus 2
        // (action 7 appends "5"). Any other code, such as 11, falls to the else branch and appends
        // "9".
        when (action) {
            0 -> {
                if (fragment.passwordField.text.length < fragment.passwordLength) fragment.passwordField.append(
                    "0"
                )
            }

            1 -> {
                // Submission is refused until the field is full. Since digit keys stop appending
                // at passwordLength, an accepted entry has exactly passwordLength digits.
                if (fragment.passwordField.text.length < fragment.passwordLength) {
                    GameLauncher.showMessage(
                        fragment.requireContext(),
                        fragment.requireView(),
                        R.string.password_must_contain_8_char
                    )
                } else {
                    // SHA-256 always yields 32 bytes, whatever the password length.
                    val bytes: ByteArray =
                        MessageDigest.getInstance("SHA-256")
                            .digest(fragment.passwordField.text.toString().toByteArray(Charsets.UTF_8))
                    // The raw digest bytes are decoded as UTF-8 text to form the stored value
                    val hash: String =
                        InputStreamReader(ByteArrayInputStream(bytes), Charsets.UTF_8).buffered().readText()
                    // The navigation argument chooses between saving a new password and checking
                    // the entered one.
                    if (fragment.navArgs.value.enableSetup) {
                        val editor: SharedPreferences.Editor =
                            fragment.requireContext()
                                .getSharedPreferences(fragment.TAG, Context.MODE_PRIVATE).edit()
                        // The verification branch later reads this same "password" key from the
                        // preferences file named by fragment.TAG.
                        editor.putString("password", hash)
                        editor.apply()

                        // The settings record "lockscreen" as true and save it, so the app knows a
                        // password now protects it.
                        val settings = GameMapLoader.getSettings()
                        settings.app["lockscreen"] = true.toPrimitiveData()
                        SettingsFactory.save(settings, null)

                        // The app is marked initialized before navigating, in both the setup and
                        // the unlock paths.
                        JoiPlay.isInitialized = true
                        (fragment.requireActivity() as MainActivity).navController.navigate(
                            R.id.action_lockScreenFragment_to_settingsFragment,
                            null
                        )
                        (fragment.requireActivity() as MainActivity).checkUpdates()
                        // Any exception from loading the banner is caught here, so it cannot
                        // escape the click handler after navigation has already happened.
                        val activity = fragment.requireActivity() as MainActivity
                        try {
                            AppUtils.loadBannerAd(activity.mainBannerAdLay)
                        } catch (e: Exception) {
                        }
                    } else if (hash == fragment.requireContext()
                            .getSharedPreferences(fragment.TAG, Context.MODE_PRIVATE)
                            .getString("password", "")
                    ) {
                        // A matching hash unlocks the app. Unlike setup, this path goes to the
                        // launcher and sets up the activity's navigation instead of checking for
                        // updates.
                        JoiPlay.isInitialized = true

                        (fragment.requireActivity() as MainActivity).navController.navigate(
                            R.id.action_lockScreenFragment_to_launcherFragment,
                            null
                        )

                        (fragment.requireActivity() as MainActivity).initNavigation()

                        val activity = fragment.requireActivity() as MainActivity
                        try {
                            AppUtils.loadBannerAd(activity.mainBannerAdLay)
                        } catch (e: Exception) {
                        }
                    } else {
                        // On a mismatch the field keeps its digits, so the user has to delete them
                        // with action 2 before trying again.
                        GameLauncher.showMessage(
                            fragment.requireContext(),
                            fragment.requireView(),
                            R.string.password_is_wrong
                        )
                    }
                }
            }

            2 -> {
                // Drops the last character by resetting the text to its prefix. An empty field is
                // left unchanged.
                if (fragment.passwordField.text.isNotEmpty()) fragment.passwordField.setText(
                    fragment.passwordField.text?.subSequence(
                        0,
                        fragment.passwordField.text!!.length - 1
                    )
                )
            }

            3 -> {
                if (fragment.passwordField.text.length < fragment.passwordLength) fragment.passwordField.append(
                    "1"
                )
            }

            4 -> {
                if (fragment.passwordField.text.length < fragment.passwordLength) fragment.passwordField.append(
                    "2"
                )
            }

            5 -> {
                if (fragment.passwordField.text.length < fragment.passwordLength) fragment.passwordField.append(
                    "3"
                )
            }

            6 -> {
                if (fragment.passwordField.text.length < fragment.passwordLength) fragment.passwordField.append(
                    "4"
                )
            }

            7 -> {
                if (fragment.passwordField.text.length < fragment.passwordLength) fragment.passwordField.append(
                    "5"
                )
            }

            8 -> {
                if (fragment.passwordField.text.length < fragment.passwordLength) fragment.passwordField.append(
                    "6"
                )
            }

            9 -> {
                if (fragment.passwordField.text.length < fragment.passwordLength) fragment.passwordField.append(
                    "7"
                )
            }

            10 -> {
                if (fragment.passwordField.text.length < fragment.passwordLength) fragment.passwordField.append(
                    "8"
                )
            }

            else -> {
                if (fragment.passwordField.text.length < fragment.passwordLength) fragment.passwordField.append(
                    "9"
                )
            }
        }
    }
}
