/*
 * Handles a click in one of two ways, chosen by the type code given at construction: 0 opens a
 * multi-choice game type filter for a LauncherFragment, and any other value deletes runtime
 * package folders for a SettingsFragment. The dataList and dataListToSave arguments are untyped
 * and are cast inside onClick according to type. For 0 they must be a String array and a
 * ButtonTextSetter, and otherwise a Button and a list of package name strings. A mismatch only
 * fails with ClassCastException when the click happens.
 */
package cyou.joiplay.joiplay.fragments

import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import callbacks.ButtonTextSetter
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.FileUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import cyou.joiplay.joiplay.utilities.RtpManager
import java.io.File

class LauncherActionClickListener(
    val fragment: Fragment,
    val dataList: Any,
    val dataListToSave: Any,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                fragment as LauncherFragment
                val typeArray = dataList as Array<String>
                val setTypeBtnText = dataListToSave as ButtonTextSetter
                // Preselects the types already chosen by turning each selected name into its
                // position in typeArray; for example, selectedTypes ["b"] with typeArray ["a","b"]
                // gives [1].
                val list = fragment.selectedTypes.map { typeArray.indexOf(it) }
                MaterialDialog(fragment.requireContext()).show {
                    listItemsMultiChoice(
                        res = R.array.types,
                        initialSelection = list.toIntArray(),
                        selection = FilterSelectedCallback(fragment, setTypeBtnText)::invoke
                    )
                    positiveButton(R.string.ok)
                    // OK only closes the dialog, because checked items are applied through the
                    // selection callback, while Clear goes through ClearFilterAction with the same
                    // fragment and setter.
                    negativeButton(R.string.clear, click = ClearFilterAction(fragment, setTypeBtnText)::invoke)
                }
            }

            else -> {
                fragment as SettingsFragment
                val button = dataList as Button
                val rtpEngines = dataListToSave as List<*>
                // The snackbar is anchored on the button's root view and is shown before any
                // folder is removed.
                GameLauncher.showSnackbar(
                    fragment.requireContext(),
                    button.rootView,
                    R.string.clearing_runtime_packages
                )
                // Each entry is cast to String and handled on its own, so a failure for one
                // package does not stop the loop over the rest.
                for (packageName in rtpEngines) {
                    val rtpManager = RtpManager(fragment.requireContext(), packageName as String)
                    try {
                        val rtp = File(rtpManager.getTypeRoot())
                        if (rtp.exists()) {
                            FileUtils.deleteDirectory(rtp)
                        }
                    } catch (ignored: Exception) {
                        // Ignore delete exception.
                    }
                }
            }
        }
    }
}
