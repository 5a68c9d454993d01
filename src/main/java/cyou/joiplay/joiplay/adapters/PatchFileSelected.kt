/*
 * Applies a chosen .rga archive as a patch to a game. It shows a progress dialog, copies the
 * archive's non-blank metadata onto the game and extracts the archive into the game's folder. It
 * then swaps the list entry, saves the game map and posts a completion dialog. The dialog and bar
 * are shared with DialogRunnable through Ref.ObjectRef holders, and LaunchErrorHandler receives
 * the same dialog holder for failures inside the coroutine.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.progressindicator.LinearProgressIndicator
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.joiplay.utilities.RGA
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import net.lingala.zip4j.ZipFile
import java.io.File

class PatchFileSelected(
    private val adapter: GameListAdapter, private val context: Context, private val item: Game, private val holder: GameViewHolder, private val dialog: MaterialDialog
) : (MaterialDialog, File) -> Unit {
    override fun invoke(chooser: MaterialDialog, file: File) {
        val progDialog = Ref.ObjectRef<MaterialDialog>()
        val progressBar = Ref.ObjectRef<LinearProgressIndicator>()
        CoroutineScope(Dispatchers.Main).launch(LaunchErrorHandler(adapter, progDialog, context)) {
            val uiHandler = Handler(Looper.getMainLooper())
            // DialogRunnable fills progDialog and progressBar only when the looper runs it, and
            // until then both holders are null.
            uiHandler.post(DialogRunnable(progDialog, dialog, progressBar, context))
            val zipObject = ZipFile(file)
            val archiveGame = RGA.getGameAsync(zipObject)
            // Only non-blank archive fields overwrite the game's own, so an archive with a blank
            // title keeps the current title.
            if (archiveGame != null) {
                if (archiveGame.title.isNotBlank()) item.title = archiveGame.title
                if (!archiveGame.version.isNullOrBlank()) item.version = archiveGame.version
                if (!archiveGame.execFile.isNullOrBlank()) item.execFile = archiveGame.execFile
                if (!archiveGame.icon.isNullOrBlank()) item.icon = archiveGame.icon
            }
            // RPG Maker XP/VX/Ace patches go into the game's "patch" folder
            if (item.type == "rpgmxp" || item.type == "rpgmvx" || item.type == "rpgmvxace") {
                val zip = ZipFile(file)
                // For example, item.folder "/games/x" gives "/games/x/patch".
                val folder = File(item.folder + File.separator + "patch")
                RGA.unrgaAsync(context, zip, folder, progressBar.element)
            } else {
                val zip = ZipFile(file)
                val folder = File(item.folder)
                RGA.unrgaAsync(context, zip, folder, progressBar.element)
            }
            // The position is read again for the add, so the updated game goes back into the same
            // slot and list order is kept.
            adapter.games.removeAt(holder.bindingAdapterPosition)
            adapter.games.add(holder.bindingAdapterPosition, item)
            adapter.refresh()
            // The map is reloaded and only this game's entry is replaced before saving, so other
            // entries stay as loaded.
            val gamemap = GameMapLoader.load()
            gamemap.map[item.id] = item
            cyou.joiplay.joiplay.models.GameMapKt.save(gamemap)
            // Code 2 makes PostRunnable dismiss the progress dialog and show the completion
            // message.
            uiHandler.post(
                PostRunnable(
                    adapter,
                    progDialog,
                    context,
                    2
                )
            )
        }
    }

}
