/*
 * When invoked, opens a second dialog with a folder chooser for picking an export destination for
 * one game. The chosen folder goes to ExportFileSelectedHandler together with the game, the list
 * adapter and the chooser dialog itself.
 */
package cyou.joiplay.joiplay.adapters

import android.os.Environment
import cyou.joiplay.joiplay.models.GameMapLoader
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.folderChooser
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.R
import java.io.File

internal class ExportFolderSelector(
    private val adapter: GameListAdapter,
    private val viewHolder: GameViewHolder,
    private val item: Game
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        val context = viewHolder.itemView.context
        val materialDialog = MaterialDialog(context)
        materialDialog.message(R.string.please_choose_folder_to_export)
        val appConfig = GameMapLoader.getSettings()
        // The chooser starts at the saved defFolder setting if there is one, otherwise at the root
        // of external storage.
        val initialPath = appConfig.app["defFolder"]?.stringValue ?:
        Environment.getExternalStorageDirectory().absolutePath
        materialDialog
            .folderChooser(
                context,
                File(initialPath),
                filter = DirectoryFileFilter,
                selection = ExportFileSelectedHandler(context, materialDialog, item, adapter)
            )
            .show()
    }
}
