/*
 * Copies the bundled xun.rpy asset into the game's folder, then launches the game.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Intent
import android.os.Bundle
import android.view.View
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.utilities.GameLauncher
import java.io.File
import java.io.FileOutputStream

internal suspend fun copyXunScriptAndLaunch(view: View, item: Game) {
    val extras = Bundle()

    // FileOutputStream replaces any existing xun.rpy. A missing game folder makes the open throw,
    // so the launch never runs.
    view.context.assets.open("renpy/xun.rpy").use { inputStream ->
        FileOutputStream(File("${item.folder}/game/xun.rpy")).use { inputStream.copyTo(it) }
    }

    GameLauncher.launchGame(view.context, item, extras, Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
}
