/*
 * Launches a game with customScript set to rv.rb. A thrown launch is logged and reported as an
 * unknown game type.
 */
package cyou.joiplay.joiplay.adapters

import android.os.Bundle
import android.util.Log
import android.view.View
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.GameLauncher

internal suspend fun launchRvScriptGameAlternate(view: View, item: Game) {
    val extras = Bundle()
    extras.putString("customScript", "rv.rb")

    try {
        GameLauncher.launchGame(view.context, item, extras)
    } catch (e: Exception) {
        AppUtils.logMessage("Launcher : Unknown game type.")
        AppUtils.logMessage(Log.getStackTraceString(e))
        // No dispatcher switch wraps this call, so the dialog is built in the caller's coroutine
        // context.
        GameLauncher.showUnknownGameTypeError(view.context, item.type)
    }
}
