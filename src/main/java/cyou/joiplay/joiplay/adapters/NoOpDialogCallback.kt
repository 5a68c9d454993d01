package cyou.joiplay.joiplay.adapters

import com.afollestad.materialdialogs.MaterialDialog

/**
 * No-op callback for [com.afollestad.materialdialogs.MaterialDialog] invocation.
 */
internal object NoOpDialogCallback : Function1<MaterialDialog, Unit> {
    /**
     * Leaves the dialog untouched and returns Unit.
     */
    override fun invoke(dialog: MaterialDialog) {
        // no-op
    }
}
