package cyou.joiplay.joiplay.adapters

import android.os.Bundle
import android.view.View
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.utilities.GameLauncher as LaunchUtils
import java.io.File
import java.io.FileOutputStream

internal suspend fun copyXunScriptAndLaunch(view: View, item: Game) {
    val extras = Bundle()

    val inputStream = view.context.assets.open("renpy/xun.rpy")
    // Overwrites any existing game/xun.rpy; this throws if the game folder does not exist.
    val outputStream = FileOutputStream(File("${item.folder}/game/xun.rpy"))
    inputStream.copyTo(outputStream)

    // Copy and launch exceptions are not caught here.
    LaunchUtils.launchGame(view.context, item, extras, 16777216)
}
