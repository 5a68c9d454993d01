/*
 * OK-button callback that passes the helper to JoiFile.openFolder, and does nothing when the
 * helper is null.
 */
package cyou.joiplay.joiplay.adapters

import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.file.JoiFile

internal class OpenFolderOnConfirm(val joiFile: JoiFile?) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        joiFile?.also {
            JoiFile.openFolder(it)
        }
    }
}
