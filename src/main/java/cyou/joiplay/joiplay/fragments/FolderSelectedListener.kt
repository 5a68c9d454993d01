/*
 * Handles the folder Uri that the picker returns: it closes the folder dialog, gathers the
 * device's external storage roots, and then picks a target directory for the game. With more than
 * one root, the user chooses one through storageSelectedListener. Otherwise a randomly named
 * folder is created under this app's external files directory, and the icon selection dialog
 * follows.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import android.net.Uri
import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.file.JoiFile
import java.io.File
import kotlin.random.Random

internal fun folderSelectedListener(
    folderDialog: MaterialDialog,
    joiFile: JoiFile?,
    context: Context,
    fragment: LauncherFragment
): (Uri) -> Unit = { uri ->
    folderDialog.dismiss()
    Log.d("ScopedStorage", "Folder Uri = ${uri}")
    val storages: HashMap<String, String>? = if (joiFile != null) {
        hashMapOf()
    } else {
        null
    }

    if (joiFile != null) {
        val externalFilesDirs = joiFile.activity.getExternalFilesDirs("")

        try {
            for (file in externalFilesDirs!!) {
                // The key is the storage root in front of the package path, e.g. /storage/emulated/0
                // for /storage/emulated/0/Android/data/cyou.joiplay.joiplay/files.
                val key = file.absolutePath.substringBefore("/Android/data/cyou.joiplay.joiplay/files")
                storages?.put(key, file.absolutePath)
            }
        } catch (e: Exception) {
            Log.d("JoiFile", e.message ?: "Could not get external file directories.")
        }
    }

    if ((storages?.size ?: 0) > 1) {
        val storageDialog = MaterialDialog(context).apply {
            // The dialog stays open after a selection until storageSelectedListener dismisses it.
            noAutoDismiss()
            message(R.string.select_storage)
            listItems(items = storages?.keys?.toList(), selection = storageSelectedListener(storages, fragment, context, uri))
        }

        storageDialog.show()
    } else {
        val characters = ('a'..'z') + ('A'..'Z')
        val alphaNum = ('0'..'9') + characters

        // Twelve characters drawn from 62 letters and digits, used as a new folder name under
        // games/.
        val newFolder: String =
            (1..12).map { Random.nextInt(0, alphaNum.size) }
                .map { alphaNum[it] }
                .joinToString("")

        val newFolderDir = File("${fragment.requireContext().getExternalFilesDir("")?.absolutePath ?: null}/games/${newFolder}")
        if (!newFolderDir.exists()) {
            newFolderDir.mkdirs()
        }

        LauncherFragment.showIconSelectionDialog(fragment, newFolderDir, context, uri)
    }
}
