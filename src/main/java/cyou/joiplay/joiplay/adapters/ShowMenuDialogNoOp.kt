/*
 * Dialog callback that ignores the dialog it receives and does nothing.
 */
package cyou.joiplay.joiplay.adapters

import com.afollestad.materialdialogs.MaterialDialog

val showMenuDialogNoOp: (MaterialDialog) -> Unit = {
    // Do nothing.
}
