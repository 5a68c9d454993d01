/*
 * Receives the folder tree Uri chosen for an export and creates a document with the item's name in
 * it. It then copies the item there on an IO job behind a non-cancelable progress dialog.
 * CopyResultHandler closes the dialog and reports failure whether the copy throws or no target
 * could be made.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import androidx.documentfile.provider.DocumentFile
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.progressindicator.LinearProgressIndicator
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.file.JoiFile
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ExportUriHandler(val context: Context, val item: File?, val joiFile: JoiFile?) : (Uri) -> Unit {
    override fun invoke(treeUri: Uri) {
        Log.d("FileManager", "Got uri = $treeUri")
        val treeDoc = DocumentFile.fromTreeUri(context, treeUri)
        var name = item?.name
        // An item with no name, including a null item, gets the fallback name.
        if (name == null) name = "exported.file"
        // Both fromTreeUri and createFile can yield null, and either case leaves targetDoc null
        // for the failure branch below.
        val targetDoc = treeDoc?.createFile("*/*", name)

        val dialog = MaterialDialog(context)
            .cancelable(false)
            .customView(R.layout.dialog_progress)
        val progress = dialog.getCustomView().findViewById<LinearProgressIndicator>(R.id.dialogProgressBar)
        val progressText = dialog.getCustomView().findViewById<AppCompatTextView>(R.id.dialogProgressText)
        progressText.setText(context.resources.getString(R.string.copying_file))
        // The dialog is not cancelable; CopyResultHandler dismisses it when the copy job ends, or at
        // once when there is nothing to copy into.
        dialog.show()

        if (targetDoc != null && item != null) {
            val copy = CoroutineScope(Dispatchers.IO).launch {
                copyFileToUri(joiFile, item, targetDoc)
            }
            copy.invokeOnCompletion(CopyResultHandler(dialog, context))
        } else {
            // Called directly with a made-up cause, so the user sees the same failure message as a
            // failed copy.
            CopyResultHandler(dialog, context)(Exception("The target file could not be created."))
        }
    }
}
