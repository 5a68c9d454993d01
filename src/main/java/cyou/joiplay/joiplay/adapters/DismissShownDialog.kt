/*
 * Button callback that ignores the dialog it is given and dismisses the one captured at
 * construction.
 */
package cyou.joiplay.joiplay.adapters

import com.afollestad.materialdialogs.MaterialDialog

internal class DismissShownDialog(val shownDialog: MaterialDialog) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        shownDialog.dismiss()
    }
}
