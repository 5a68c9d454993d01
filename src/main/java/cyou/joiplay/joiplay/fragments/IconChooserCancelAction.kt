/*
 * A cancel-button callback for the icon chooser that only closes the dialog it is given.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Dismisses the icon chooser from its cancel button; it holds no state.
 */
internal object IconChooserCancelAction : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
