package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

class DismissDialogAction(private val dialog: MaterialDialog) : (MaterialDialog) -> Unit {
    /**
     * Closes the dialog given at construction, not the one passed in.
     */
    override fun invoke(target: MaterialDialog) {
        dialog.dismiss()
    }
}
