/*
 * Starts a game from the launcher list. It checks that the game folder exists and bumps the play
 * count and last-played time in the stored game map. It then launches the game, but first checks
 * RtpManager.isInstalled for types listed in the adapter's engineNames. A missing folder or a
 * failed install check leads to a dialog posted on the main looper, and any exception is logged
 * and shown as an unsupported type.
 */
package cyou.joiplay.joiplay.adapters

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.models.GameMapKt.save
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import cyou.joiplay.joiplay.utilities.RtpManager
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun launchGame(view: View, item: Game, adapter: GameListAdapter) {
    try {
        val folder = File(item.folder)
        if (folder.exists()) {
            val gameMap = GameMapLoader.getGameMap()
            // Only a game already in the map is updated. A null play count counts as 0, so null
            // becomes 1 and 4 becomes 5.
            gameMap.map[item.id]?.let {
                it.playCount = (it.playCount ?: 0) + 1
                it.date = System.currentTimeMillis()
                gameMap.map[item.id] = it
                save(gameMap)
            }

            if (adapter.engineNames.contains(item.type)) {
                val rtpManager = RtpManager(view.context, item.type)
                if (rtpManager.isInstalled) {
                    GameLauncher.launch(view.context, item)
                } else {
                    // Posted to the main looper so the dialog is built on the UI thread, whatever
                    // dispatcher runs this function.
                    Handler(Looper.getMainLooper()).post {
                        finishLaunchCheck(rtpManager)
                    }
                }
            } else {
                GameLauncher.launch(view.context, item)
            }
        } else {
            Handler(Looper.getMainLooper()).post {
                showGameFilesError(view)
            }
        }
    } catch (e: Exception) {
        // Any failure ends here, including one from saving or launching, and is reported as an
        // unknown game type.
        AppUtils.logMessage("Launcher : Unknown game type.")
        AppUtils.logMessage(Log.getStackTraceString(e))
        withContext(Dispatchers.Main) {
            showUnknownGameTypeError(view, item)
        }
    }
}

private fun showUnknownGameTypeError(view: View, item: Game) {
    GameLauncher.showUnsupportedGameType(view.context, item.type)
}

private fun finishLaunchCheck(rtpManager: RtpManager) {
    rtpManager.showRtpDialog()
}

fun showGameFilesError(view: View) {
    MaterialDialog(view.context).apply {
        title(R.string.error)
        message(R.string.could_not_access_game_files)
        positiveButton(R.string.ok) { it.dismiss() }
        show()
    }
}
