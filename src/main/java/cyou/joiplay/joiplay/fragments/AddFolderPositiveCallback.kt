/*
 * When the add-folder button is pressed, configures the shared JoiFile and passes it to
 * openFolder, with a FolderUriCallback as its folder handler; nothing happens if no JoiFile was
 * given.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.file.JoiFile

class AddFolderPositiveCallback(
    private val joiFile: JoiFile?,
    private val fragment: LauncherFragment,
    private val context: Context
) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        joiFile?.let {
            // Both properties are set before openFolder runs so the call sees them; the
            // FolderUriCallback installed here builds the folder list dialog again.
            it.persistUriPermission = true
            it.onFolderSuccess = FolderUriCallback(fragment, context)
            JoiFile.openFolder(it)
        }
    }
}
