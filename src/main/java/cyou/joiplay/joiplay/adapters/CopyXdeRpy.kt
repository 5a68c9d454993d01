/*
 * Copies the bundled renpy/xde.rpy asset into the game's "game" subfolder, then launches the game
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

internal suspend fun copyXdeRpy(view: View, item: Game) {
    val bundle = Bundle()

    // The copy finishes before the launch, and any existing xde.rpy is overwritten; use closes
    // both streams even if copying throws.
    view.context.assets.open("renpy/xde.rpy").use { inputStream ->
        FileOutputStream(File("${item.folder}/game/xde.rpy")).use { inputStream.copyTo(it) }
    }
    // Raw launch flags handed through to the launcher
    GameLauncher.launch(view.context, item, bundle, Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)

}
