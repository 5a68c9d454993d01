/*
 * Stores the chosen sort label on the launcher and shows it on the sorting button; the list itself
 * is not re-sorted here.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton

class SortSelectedCallback(
    private val launcher: LauncherFragment,
    private val sortingButton: MaterialButton
) {
    operator fun invoke(dialog: MaterialDialog, i: Int, text: CharSequence) {
        launcher.sortOrder = text.toString()
        sortingButton.text = launcher.sortOrder
    }
}
