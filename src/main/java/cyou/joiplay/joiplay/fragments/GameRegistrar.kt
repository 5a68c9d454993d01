/*
 * Saves the launcher fragment's game entry as a game. It marks the folder with dot files, makes
 * sure the entry has an id, puts a Game into the loaded map, saves the map and publishes it as
 * JoiPlay.gameMap. It then rebuilds and refreshes the fragment's list on the UI thread. Last, it
 * stores any rgssa file found in the folder into the shared reference for the caller.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.models.GameMapKt
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.joiplay.utilities.GameLauncher
import cyou.joiplay.joiplay.utilities.AppUtils
import java.io.File
import kotlin.jvm.internal.Ref

class GameRegistrar(
    private val fragment: LauncherFragment,
    private val executableFilename: String,
    private val rgssaFile: Ref.ObjectRef<File>
) {
    suspend fun register() {
        // Failing to create the dot files is only logged, and registration carries on.
        try {
            val noMediaFile = File(fragment.gameEntry.folder + "/.nomedia")
            val noSearchFile = File(fragment.gameEntry.folder + "/.nosearch")
            if (!noMediaFile.exists()) noMediaFile.createNewFile()
            if (!noSearchFile.exists()) noSearchFile.createNewFile()
        } catch (e: Exception) {
            AppUtils.logMessage("Could not create dot files.")
        }

        // An id is made from the title only when it is blank. An entry that already has an id
        // keeps it, so the put below replaces that map entry instead of adding a second one.
        if (fragment.gameEntry.id.isBlank()) {
            fragment.gameEntry.id = GameLauncher.generateId(fragment.gameEntry.title)
        }

        val game = Game(
            fragment.gameEntry.title,
            fragment.gameEntry.id,
            fragment.gameEntry.folder,
            executableFilename,
            fragment.gameEntry.icon,
            fragment.gameEntry.version,
            fragment.gameEntry.type,
            false,
            System.currentTimeMillis(),
            0
        )

        val config = GameMapLoader.load()
        config.map.put(fragment.gameEntry.id, game)
        GameMapKt.save(config)
        JoiPlay.gameMap = config

        // The shown list is rebuilt from the saved map, dropping any entries not in it. The list
        // is the adapter's, so it is changed on the UI thread.
        fragment.runOnUi {
            fragment.games.clear()
            fragment.games.addAll(config.map.values)
        }

        // Queued after the list rebuild, so the refresh sees the new contents.
        fragment.runOnUi(RefreshAndScrollToTopAction(fragment))
        rgssaFile.element = GameLauncher.findRgssaFile(File(fragment.gameEntry.folder))
    }
}
