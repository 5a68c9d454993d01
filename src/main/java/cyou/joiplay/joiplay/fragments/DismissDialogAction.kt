package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Click callback that dismisses the dialog given at construction and ignores whichever dialog was
 * clicked.
 */
class DismissDialogAction(private val shownDialog: MaterialDialog) : (MaterialDialog) -> Unit {
    override fun invoke(clickedDialog: MaterialDialog) {
        shownDialog.dismiss()
    }
}
