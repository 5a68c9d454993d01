/*
 * Launches a game with the customScript extra set to rv.rb. If the launch throws, the stack trace
 * is logged and an unknown game type error is shown on the main thread.
 */
package cyou.joiplay.joiplay.adapters

import android.os.Bundle
import android.util.Log
import android.view.View
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun launchRvScriptGame(view: View, item: Game) {
    val extras = Bundle()
    extras.putString("customScript", "rv.rb")

    // Any Exception from launching is reported as an unknown game type, whatever its actual cause.
    try {
        GameLauncher.launchGame(view.context, item, extras)
    } catch (e: Exception) {
        AppUtils.logMessage("Launcher : Unknown game type.")
        AppUtils.logMessage(Log.getStackTraceString(e))
        // The caller runs this on an IO thread; the dialog is built on the main one.
        withContext(Dispatchers.Main) {
            GameLauncher.showUnknownGameTypeError(view.context, item.type)
        }
    }
}
