/*
 * Handles skipping icon selection: it closes the icon dialog and continues to the add-game dialog
 * with an empty icon path.
 */
package cyou.joiplay.joiplay.fragments

import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File

internal class IconSelectionSkipAction(
    private val fragment: LauncherFragment,
    private val sourceUri: Uri,
    private val folder: File,
) : (MaterialDialog) -> Unit {
    override fun invoke(iconDialog: MaterialDialog) {
        iconDialog.dismiss()
        LauncherFragment.showAddGameDialogScoped(fragment, sourceUri, folder, "")
    }
}
