/*
 * Builds the callback that runs when the folder dialog is shown. It first points the file helper's
 * onFolderSuccess at folderSelectedListener, so that the picked Uri reaches it, and only then
 * opens the folder picker; if opening fails, an error dialog is shown. When JoiPlay.fileHelper is
 * null, nothing happens.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.file.JoiFile

internal fun folderDialogShown(fragment: LauncherFragment, context: Context): (MaterialDialog) -> Unit = { folderDialog ->
    val fileHelper = JoiPlay.fileHelper
    fileHelper?.let {
        it.onFolderSuccess = folderSelectedListener(folderDialog, it, context, fragment)
    }

    fileHelper?.let {
        try {
            JoiFile.openFolder(it)
        } catch (e: Exception) {
            val openFolderFailed = MaterialDialog(fragment.requireContext()).apply {
                message(R.string.error)
                positiveButton(R.string.ok, click = dismissDialog(this))
            }

            openFolderFailed.show()
        }
    }
}
