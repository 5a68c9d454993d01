/*
 * Builds the selection callback for the storage dialog. The chosen label is a storage root that
 * serves as a key into storages and returns that root's files directory. Under that directory a
 * random 12-character folder is created in games/. The dialog is then dismissed, which is needed
 * because it was set not to close by itself, and the icon selection dialog is opened.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import android.net.Uri
import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import kotlin.random.Random

internal fun storageSelectedListener(
    storages: HashMap<String, String>?,
    fragment: LauncherFragment,
    context: Context,
    folderUri: Uri
): (MaterialDialog, Int, CharSequence) -> Unit = { storageDialog, _, text ->
    val path = storages?.get(text)
    Log.d("ScopedStorage", "Storage Volume Uri = $path")
    val characters = ('a'..'z') + ('A'..'Z')
    val alphaNum = ('0'..'9') + characters

    val newFolder: String =
        (1..12).map { Random.nextInt(0, alphaNum.size) }
            .map { alphaNum[it] }
            .joinToString("")

    val newFolderDir = File(path + "/games/" + newFolder)
    if (!newFolderDir.exists()) {
        newFolderDir.mkdirs()
    }

    storageDialog.dismiss()
    LauncherFragment.showIconSelectionDialog(fragment, newFolderDir, context, folderUri)
}
