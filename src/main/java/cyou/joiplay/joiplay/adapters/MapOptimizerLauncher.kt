/*
 * Starts the game through GameLauncher with the customScript argument set to mapoptimizer.rb. Any
 * exception raised while launching is logged with its stack trace and then reported to the user as
 * an unsupported type for the game's type.
 */
package cyou.joiplay.joiplay.adapters

import android.os.Bundle
import android.util.Log
import android.view.View
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.GameLauncher

class MapOptimizerLauncher(val view: View, private val item: Game) {
    suspend operator fun invoke() {
        val arguments = Bundle()
        arguments.putString("customScript", "mapoptimizer.rb")
        try {
            GameLauncher.launchGame(view.context, item, arguments)
        } catch (e: Exception) {
            AppUtils.logMessage("Launcher : Unknown game type.")
            AppUtils.logMessage(Log.getStackTraceString(e))
            GameLauncher.showUnsupportedGameType(view.context, item.type)

        }
    }
}
