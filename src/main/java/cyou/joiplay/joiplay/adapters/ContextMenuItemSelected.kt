/*
 * Handles a pick from a file's context menu by comparing the chosen text with the localized export
 * and delete labels. Export registers an ExportUriHandler on the shared file helper and then asks
 * for a folder. Delete runs deleteItem on an IO job behind a non-cancelable progress dialog, and
 * DeleteResultHandler closes it.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.progressindicator.LinearProgressIndicator
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ContextMenuItemSelected(val context: Context, val item: File?, val adapter: FileManagerAdapter) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(menuDialog: MaterialDialog, index: Int, text: CharSequence) {
        // Any other label matches neither branch and does nothing.
        if (text == context.resources.getString(R.string.export)) {
            val joiFile = JoiPlay.fileHelper
            // The callback is set before the folder prompt is shown, so the folder picked next
            // goes to this item's export; with a null helper the OK button does nothing.
            joiFile?.onFolderSuccess = ExportUriHandler(context, item, joiFile)
            val msg = MaterialDialog(context)
            msg.message(R.string.select_folder_to_save)
            msg.positiveButton(R.string.ok, click = OpenFolderOnConfirm(joiFile))
            msg.show()
        } else if (text == context.resources.getString(R.string.delete)) {
            val dialog = MaterialDialog(context).cancelable(false).customView(R.layout.dialog_progress)
            val progress = dialog.getCustomView().findViewById<LinearProgressIndicator>(R.id.dialogProgressBar)
            val progressText = dialog.getCustomView().findViewById<AppCompatTextView>(R.id.dialogProgressText)
            dialog.show()
            val delete = CoroutineScope(Dispatchers.IO).launch {
                deleteItem(item, progressText, context)
            }
            delete.invokeOnCompletion(DeleteResultHandler(dialog, context, adapter))
        }
    }
}
