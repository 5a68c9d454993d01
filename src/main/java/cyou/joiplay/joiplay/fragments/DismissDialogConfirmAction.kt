/*
 * Click callback that closes the dialog it was built with, ignoring clickedDialog.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

internal class DismissDialogConfirmAction(private val dialog: MaterialDialog): (MaterialDialog) -> Unit {
    override fun invoke(clickedDialog: MaterialDialog) {
        dialog.dismiss()
    }
}
