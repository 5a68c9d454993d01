/*
 * Dialog callback that clears the fragment's pending intent game entry whenever the dialog is
 * dismissed.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

internal class IconDialogDismissAction(
    private val fragment: LauncherFragment,
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        fragment.intentGameEntry = null
    }
}
