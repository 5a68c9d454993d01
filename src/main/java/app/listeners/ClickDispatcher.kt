/*
 * Handles a click by choosing one of four actions from the integer code and casting the untyped
 * slots host, first, second and third to the types that action needs. Code 0 vibrates, animates
 * the pressed button and flips the requested screen orientation. Code 1 opens the launcher sort
 * dialog, code 2 applies a settings theme, and any other code opens an option's single-choice
 * dialog. The slot types must match the code given at construction, because a mismatch only
 * surfaces as a ClassCastException when the click happens.
 */
package app.listeners

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import cyou.joiplay.commons.theme.ThemeManager
import cyou.joiplay.joipad.GamePadActivity
import cyou.joiplay.joipad.R
import cyou.joiplay.joipad.view.GamePadButton
import cyou.joiplay.joiplay.fragments.LauncherFragment
import cyou.joiplay.joiplay.fragments.SettingsFragment
import cyou.joiplay.joiplay.fragments.applyTheme
import cyou.joiplay.joiplay.fragments.showSortDialog
import cyou.joiplay.joiplay.options.Option
import cyou.joiplay.joiplay.options.Options
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

/**
 * The code is fixed per instance, so each slot means something only inside the branch its code
 * selects.
 */
class ClickDispatcher(
    val host: Any,
    val first: Any,
    val second: Any,
    val third: Any,
    val code: Int,
) : View.OnClickListener {
    /**
     * The clicked view v is not read; code 0 animates the button passed in second instead.
     */
    override fun onClick(v: View) {
        when (code) {
            0 -> {
                val activity = host as GamePadActivity
                val context = first as Context
                val view = second as GamePadButton
                val layout = third as LinearLayout
                // With no feedback object the vibration is skipped, but the animation and rotation
                // still run.
                activity.feedback?.vibrate()

                val animation =
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.button_touch,
                    )
                view.startAnimation(animation)
                // Flips between landscape and portrait and resizes the pad to the new width
                when (activity.host.requestedOrientation) {
                    // Landscape requests go to sensor portrait, and the pad is resized to the
                    // shorter side whichever of width or height holds it, e.g. 1920 and 1080 give
                    // 1080.
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                    ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE,
                    -> {
                        activity.host.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        activity.resizeLayout(
                            context,
                            layout,
                            min(activity.width, activity.height),
                            activity.sizeMode,
                        )
                    }

                    // Portrait requests go to sensor landscape with the longer side, e.g. 1920 and
                    // 1080 give 1920.
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
                    ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT,
                    -> {
                        activity.host.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        activity.resizeLayout(
                            context,
                            layout,
                            max(activity.width, activity.height),
                            activity.sizeMode,
                        )
                    }

                    else -> {
                        // Other orientations, such as unspecified, are left unchanged and the pad
                        // is not resized, though the vibration and animation have already run.
                        return
                    }
                }
            }

            1 -> {
                LauncherFragment.showSortDialog(
                    host as LauncherFragment,
                    first as List<*>,
                    second as String,
                    third as MaterialButton,
                )
            }

            2 -> {
                // The ObjectRef is a mutable box the settings fragment and this listener share.
                SettingsFragment.applyTheme(
                    host as SettingsFragment,
                    first as IntArray,
                    second as ThemeManager.ThemeConfig,
                    third as Ref.ObjectRef<*>,
                )
            }

            else -> {
                // This branch covers every code other than 0, 1 and 2, negative values included.
                Options.showSingleChoiceDialog(
                    host as Option,
                    first as View,
                    second as Options,
                    third as MaterialButton,
                )
            }
        }
    }
}
