/*
 * Cancel handler for the title dialog that clears the fragment's pending intentGameEntry and
 * dismisses the dialog captured at construction, not the clicked one.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

internal class TitleDialogCancelAction(
    private val fragment: LauncherFragment,
    private val dialog: MaterialDialog,
) : (MaterialDialog) -> Unit {
    override fun invoke(clickedDialog: MaterialDialog) {
        fragment.intentGameEntry = null
        dialog.dismiss()
    }
}
