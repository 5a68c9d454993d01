/*
 * Handles the pick-icon choice. It registers an IconSelectionUriHandler as the shared file
 * helper's success callback and then opens the picker through JoiFile. If opening throws, an error
 * dialog is shown instead.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.file.JoiFile
import java.io.File

internal class IconSelectionPickAction(
    private val fragment: LauncherFragment,
    private val folder: File,
    private val context: Context,
    private val sourceUri: Uri,
) : (MaterialDialog) -> Unit {
    override fun invoke(iconDialog: MaterialDialog) {
        val fileHelper = JoiPlay.fileHelper
        // Registered before the picker opens so that the chosen Uri reaches the handler; with a
        // null helper nothing is registered or opened.
        fileHelper?.onFileSuccess =
            IconSelectionUriHandler(folder, fileHelper, context, iconDialog, fragment, sourceUri)
        try {
            fileHelper?.let { JoiFile.openFile(it) }
        } catch (e: Exception) {
            MaterialDialog(fragment.requireContext()).show {
                message(R.string.error)
                positiveButton(R.string.ok, click = IconSelectionErrorDismiss(this))
            }
        }
    }
}
