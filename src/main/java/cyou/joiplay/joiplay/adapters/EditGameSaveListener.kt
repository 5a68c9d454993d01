/*
 * Saves the changes from a game's edit dialog when its button is clicked. The click reads the
 * title and version fields into the shared reference holders and builds a new Game. That Game
 * keeps the old id, folder, executable, scoped flag, date and play count. It is written to the
 * stored game map and the app-wide copy, then replaces the entry in the adapter's list at the view
 * holder's position. Any exception shows an error and still dismisses the dialog, while an
 * out-of-range position shows an error and returns before the dismiss.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.activities.MainActivity
import cyou.joiplay.joiplay.models.GameMap
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.joiplay.models.GameMapKt.save
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import kotlin.jvm.internal.Ref

class EditGameSaveListener(
    val gameTitle: Ref.ObjectRef<String>,
    val titleInput: TextInputLayout,
    val gameVersion: Ref.ObjectRef<String?>,
    val versionInput: TextInputLayout,
    val game: Game,
    val gameIcon: Ref.ObjectRef<String?>,
    val gameType: Ref.ObjectRef<String?>,
    val viewHolder: GameViewHolder,
    val adapter: GameListAdapter,
    val context: Context,
    val dialog: MaterialDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        val games = adapter.games

        // A missing edit field gives an empty title, so the title is never null, while the version
        // read below may stay null.
        gameTitle.element = titleInput.editText?.text?.toString() ?: ""

        gameVersion.element = versionInput.editText?.text?.toString()

        // The type falls back to the old game's type when none was picked, but the icon holder's
        // value is used as it is, even when null.
        val updatedGame = Game(
                gameTitle.element,
                game.id,
                game.folder,
                game.execFile,
                gameIcon.element,
                gameVersion.element,
                gameType.element ?: game.type,
                game.scoped, game.date, game.playCount
        )

        // The map is reloaded from storage and saved before the position check, so storage holds
        // the edit even when the list update below fails or returns early.
        val gameMap: GameMap = GameMapLoader.load()
        gameMap.map[game.id] = updatedGame
        save(gameMap)
        JoiPlay.gameMap = gameMap

        try {
            val currentPosition = viewHolder.adapterPosition
            // adapterPosition is negative (-1) when the holder no longer maps to an item, and that
            // case leaves without dismissing the dialog.
            if (currentPosition < 0 || currentPosition >= games.size) {
                GameLauncher.showError(
                        context,
                    dialog.view,
                    R.string.error
                )
                return
            }

            games[currentPosition] = updatedGame

            adapter.notifyItemChanged(currentPosition)
            adapter.notifyDataSetChanged()

            (context as MainActivity).getNavController().navigate(
                    R.id.action_global_launcherFragment,
                    Bundle()
            )

            adapter.refresh()

        } catch (e: Exception) {
            AppUtils.logMessage("Error: " + Log.getStackTraceString(e))
            GameLauncher.showError(
                    context,
                dialog.view,
                R.string.error
            )

        }
        dialog.dismiss()
    }
}
