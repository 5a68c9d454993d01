/*
 * Copies the bundled renpy/xun.rpy asset into the game's "game" subfolder, then launches the game
 * with an empty Bundle and FLAG_ACTIVITY_PREVIOUS_IS_TOP.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Intent
import android.os.Bundle
import android.view.View
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.utilities.GameLauncher
import java.io.File
import java.io.FileOutputStream

private suspend fun copyXunRpy(view: View, item: Game) {
    val bundle = Bundle()

    // The launch waits for the copy, which overwrites any existing xun.rpy; use closes both
    // streams on failure too.
    view.context.assets.open("renpy/xun.rpy").use { inputStream ->
        FileOutputStream(File("${item.folder}/game/xun.rpy")).use { inputStream.copyTo(it) }
    }
    // Raw launch flags handed through to the launcher
    GameLauncher.launch(view.context, item, bundle, Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)

}
