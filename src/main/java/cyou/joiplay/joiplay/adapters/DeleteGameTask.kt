/*
 * Deletes a game once the user confirms. It swaps the confirm dialog for a progress dialog,
 * removes the game's data and possibly its folder, and drops its entry from the stored game map.
 * It then updates the list adapter and navigates back to the launcher screen. Any exception stops
 * the sequence, hides the progress dialog and is logged.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.checkbox.isCheckPromptChecked
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.activities.MainActivity
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.joiplay.models.GameMapKt.save
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.FileUtils
import java.io.File

internal suspend fun confirmGameDelete(
    dialog: MaterialDialog,
    progDialog: MaterialDialog,
    item: Game,
    gameFolder: File,
    adapter: GameListAdapter,
    ctx: Context,
    viewHolder: GameViewHolder
) {
    try {
        dialog.dismiss()
        progDialog.show()

        // Non-scoped games keep extra data in a folder under the external files directory named by
        // the game id; scoped games skip this step.
        if (item.scoped != true) {
            val dataDir = File(JoiPlay.externalFilesDir!!.absolutePath + File.separator + item.id)
            FileUtils.deleteDirAsync(dataDir)
        }

        // `or` evaluates both sides. Scoped games always lose their folder, and other games lose
        // it only if the dialog's checkbox was ticked.
        if (dialog.isCheckPromptChecked() or (item.scoped == true)) {
            FileUtils.deleteDirAsync(gameFolder)
        }

        val target = GameMapLoader.load()
        target.map.remove(item.id)

        save(target)
        JoiPlay.gameMap = target
        val adapterPosition = viewHolder.adapterPosition
        // A holder with no position (-1) makes removeAt throw, which lands in the catch after the
        // files and the map have already been changed.
        adapter.games.removeAt(adapterPosition)
        adapter.notifyItemRemoved(adapterPosition)
        adapter.notifyDataSetChanged()
        (ctx as MainActivity).getNavController().navigate(R.id.action_global_launcherFragment, Bundle())
        adapter.refresh()
        AppUtils.logMessage("Launcher : ${item.title} is removed from launcher.")
        progDialog.dismiss()
    } catch (e: Exception) {
        progDialog.dismiss()
        AppUtils.logMessage("Launcher : ${Log.getStackTraceString(e)}")
    }
}
