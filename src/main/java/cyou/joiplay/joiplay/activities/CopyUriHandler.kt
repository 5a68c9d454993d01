/*
 * Copies a document chosen through a content URI into the folder the file manager is showing, on
 * an IO coroutine, behind a progress dialog. The handler is a function object called with the URI.
 * The target folder comes from the activity's adapter and the copy itself from its joiFile. Each
 * outcome goes back to the main thread through runOnUiThread: success refreshes the list and
 * closes the dialog, while a refused target or a failed copy swaps the dialog for a failure
 * message.
 */
package cyou.joiplay.joiplay.activities

import android.net.Uri
import android.util.Log
import android.widget.TextView
import app.core.SettingsHelpers
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.progressindicator.LinearProgressIndicator
import cyou.joiplay.joiplay.R
import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class CopyUriHandler(private val activity: FileManagerActivity) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        Log.d("FileManager", "Got $uri")
        val materialDialog = MaterialDialog(activity).apply {
            // Not cancelable, so the dialog stays up until the copy finishes, fails or is refused.
            cancelable(false)
            customView(R.layout.dialog_progress)
        }
        val progressIndicator =
            materialDialog.getCustomView().findViewById<LinearProgressIndicator>(R.id.dialogProgressBar)
        materialDialog.getCustomView().findViewById<TextView>(R.id.dialogProgressText).setText(activity.getString(R.string.copying_file))
        materialDialog.show()

        CoroutineScope(Dispatchers.IO).launch {
            val sourceDocument = DocumentFile.fromSingleUri(activity, uri)!!
            val parentPath = "${activity.adapter?.currentDir?.absolutePath}"
            val newPath = "$parentPath/${sourceDocument.name}"
            val newFile = File(newPath)
            // Refuses names that resolve outside the folder. For example, with parent /a/b and
            // name "../c", the canonical path is /a/c, which does not start with "/a/b/".
            if (!isInsideFolder(newFile, File(parentPath))) {
                activity.runOnUiThread { showCopyFailed(materialDialog) }
                return@launch
            }
            // A copy that throws (full storage, an unreadable source) closes the dialog and says so.
            try {
                activity.joiFile.copyFile(sourceDocument, newFile)
            } catch (e: Exception) {
                activity.runOnUiThread { showCopyFailed(materialDialog) }
                return@launch
            }

            activity.runOnUiThread { refreshAndDismiss(materialDialog) }
        }
    }

    private fun isInsideFolder(file: File, folder: File): Boolean {
        // The added separator keeps a sibling such as /a/bc from passing as inside /a/b. Trimming
        // first avoids a doubled separator when the path already ends in one.
        val folderPath = folder.canonicalPath.trimEnd(File.separatorChar) + File.separator
        return file.canonicalPath.startsWith(folderPath)
    }

    /**
     * Redraws the list first so the copied file shows once the dialog is gone.
     */
    fun refreshAndDismiss(dialog: MaterialDialog) {
        activity.adapter?.notifyDataSetChanged()
        dialog.dismiss()
    }

    /**
     * The progress dialog is closed before the message appears, so the two never stack.
     */
    private fun showCopyFailed(dialog: MaterialDialog) {
        dialog.dismiss()
        MaterialDialog(activity).apply {
            positiveButton(
                res = SettingsHelpers.showMessageWithDefaults(
                    R.string.operation_is_failed, this, null, null, 6, null, R.string.ok
                )
            ) { it.dismiss() }
        }.show()
    }
}
