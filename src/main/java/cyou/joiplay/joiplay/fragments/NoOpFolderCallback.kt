/*
 * Negative-button handler for the folder list; it does nothing.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

object NoOpFolderCallback : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
    }
}
