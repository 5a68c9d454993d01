package cyou.joiplay.joiplay.adapters

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Dialog callback that ignores the dialog passed to it.
 */
val showMenuDialogNoOp15: (MaterialDialog) -> Unit = {
    // Do nothing.
}
