/*
 * Dialog button callback that only dismisses the dialog it was invoked from.
 */
package cyou.joiplay.joiplay.adapters

import com.afollestad.materialdialogs.MaterialDialog

internal object DeleteDialogDismissListener : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
