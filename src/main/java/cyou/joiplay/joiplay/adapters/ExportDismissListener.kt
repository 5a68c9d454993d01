/*
 * Callback that ignores the dialog passed to it and dismisses the dialog given at construction
 * instead.
 */
package cyou.joiplay.joiplay.adapters

import com.afollestad.materialdialogs.MaterialDialog

class ExportDismissListener(private val shownDialog: MaterialDialog) : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        shownDialog.dismiss()
    }

}
