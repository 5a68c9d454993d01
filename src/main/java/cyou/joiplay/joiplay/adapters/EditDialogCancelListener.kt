/*
 * Dialog button callback that cancels, rather than dismisses, the dialog it came from.
 */
package cyou.joiplay.joiplay.adapters

import com.afollestad.materialdialogs.MaterialDialog

internal object EditDialogCancelListener : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.cancel()
    }
}
