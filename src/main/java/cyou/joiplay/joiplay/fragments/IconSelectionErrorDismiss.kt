/*
 * Button callback that dismisses the error dialog it was given, ignoring the clicked dialog
 * argument.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

internal class IconSelectionErrorDismiss(
    private val errorDialog: MaterialDialog,
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        errorDialog.dismiss()
    }
}
