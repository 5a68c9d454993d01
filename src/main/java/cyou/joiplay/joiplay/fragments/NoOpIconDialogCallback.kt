/*
 * Positive-button handler for the icon chooser; it does nothing.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

object NoOpIconDialogCallback : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
    }
}
