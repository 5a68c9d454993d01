/*
 * Runs when a folder URI arrives and shows a dialog for picking a game folder. On Android R and
 * later it lists every persisted URI permission as a storage path. Picking a row opens the
 * add-game dialog, the positive button starts another folder request through
 * AddFolderPositiveCallback, and the negative button does nothing. On older versions it shows one
 * prompt whose Choose button uses folderDialogShown.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import android.net.Uri
import android.os.Build
import com.afollestad.materialdialogs.list.listItems
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.decode
import com.afollestad.materialdialogs.MaterialDialog

class FolderUriCallback(private val fragment: LauncherFragment, private val context: Context) :
    (Uri) -> Unit {
    /**
     * The uri argument is not read; the list is rebuilt from all persisted permissions.
     */
    override fun invoke(uri: Uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val joiFile = JoiPlay.fileHelper
            // Turn each persisted tree URI into a /storage/... path for display
            context.applicationContext.contentResolver.persistedUriPermissions.toList()
                .map { it.uri }
                .map { it.toString() }
                .map { it ->
                    when {
                        // The last path segment is split on "%3A" into volume and path. Example:
                        // "primary%3AGames" gives "primary" and "Games", which maps to
                        // "/storage/emulated/0/Games". Any other volume name is kept as is under
                        // /storage.
                        it.startsWith("content://") -> {
                            it.split("/").last()
                                .let { documentId ->
                                    Pair(
                                        (documentId.split("%3A").first()),
                                        (documentId.split("%3A").last().decode())
                                    )
                                }
                                .let { volumeAndPath ->
                                    val volume = if (volumeAndPath.first == "primary") "emulated/0" else volumeAndPath.first
                                    "/storage/$volume/${volumeAndPath.second}"
                                }
                        }

                        else -> {
                            ""
                        }
                    }
                }
                .let { folderPaths ->
                    MaterialDialog(context).apply {
                        message(R.string.game_folder_selection_message)
                        // waitForPositiveButton = false means a tap on a row calls
                        // AddGameInputCallback right away with the row's text.
                        listItems(
                            items = folderPaths,
                            waitForPositiveButton = false,
                            selection = AddGameInputCallback(fragment)
                        )
                        positiveButton(
                            R.string.game_folder_add_new_folder,
                            click = AddFolderPositiveCallback(joiFile, fragment, context)
                        )
                        negativeButton(R.string.cancel, click = NoOpFolderCallback)
                    }
                }
                .show {

                }
        } else {
            MaterialDialog(context).apply {
                // noAutoDismiss keeps this prompt open after Choose is pressed.
                noAutoDismiss()
                message(R.string.select_game_folder)
                positiveButton(
                    R.string.choose,
                    click = folderDialogShown(fragment, context)
                )
            }.show { }
        }
    }
}
