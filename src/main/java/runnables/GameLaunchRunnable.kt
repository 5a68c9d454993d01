/*
 * run uses only the context and the game's type to show the engine-not-installed dialog; intent,
 * kind and flags are stored but not read.
 */
package runnables

import android.content.Context
import android.content.Intent
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.utilities.GameLauncher

/** Posted when a game's launch failed: tells the user that its type could not be started. */
class GameLaunchRunnable(val context: Context, val game: Game, val intent: Intent, val kind: Int, val flags: Int) : Runnable {
    override fun run() = GameLauncher.showUnsupportedGameType(context, game.type)
}
