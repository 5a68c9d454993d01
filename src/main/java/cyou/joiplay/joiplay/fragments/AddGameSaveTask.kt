package cyou.joiplay.joiplay.fragments

import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.models.GameMapKt
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import cyou.joiplay.joiplay.models.GameMapLoader
import kotlin.jvm.internal.Ref
import java.io.File

/**
 * Saves a new game entry and refreshes the fragment's list. The Ref holders are shared with the
 * caller, so the extracted rgssa file goes back through rgssaFile.
 */
internal class AddGameSaveTask(
    private val gameFolder: String,
    private val fragment: LauncherFragment,
    private val gameTitle: Ref.ObjectRef<String>,
    private val execFile: String,
    private val gameVersion: Ref.ObjectRef<String>,
    private val gameType: Ref.ObjectRef<String>,
    private val rgssaFile: Ref.ObjectRef<File?>
) {
    fun run() {
        // Hide the game folder from media scanners
        try {
            val nomediaFile = File("$gameFolder/.nomedia")
            val nosearchFile = File("$gameFolder/.nosearch")

            // A failure here is only logged, and the game is still added.
            if (!nomediaFile.exists()) {
                nomediaFile.createNewFile()
            }

            if (!nosearchFile.exists()) {
                nosearchFile.createNewFile()
            }
        } catch (e: Exception) {
            AppUtils.logMessage("Could not create dot files.")
        }

        // pendingGameId is the map key. It is only derived from the title when blank, so an id set
        // earlier is kept.
        if (fragment.pendingGameId.isBlank()) {
            fragment.pendingGameId =
                GameLauncher.resolveGamePath(gameTitle.element)
        }
        val game = Game(
            gameTitle.element,
            fragment.pendingGameId,
            gameFolder,
            execFile,
            fragment.gameIcon,
            gameVersion.element,
            gameType.element,
            false,
            System.currentTimeMillis(),
            0
        )
        val map = GameMapLoader.load()
        // An existing entry under the same key is replaced.
        map.map[fragment.pendingGameId] = game
        GameMapKt.save(map)
        JoiPlay.gameMap = map
        // The list is rebuilt from the saved map so both hold the same entries.
        // The list is the adapter's, so it is changed on the UI thread.
        fragment.runOnUi {
            fragment.games.clear()
            fragment.games.addAll(map.map.values)
        }
        fragment.runOnUi(RefreshAndScrollToTopAction(fragment))
        rgssaFile.element = GameLauncher.extractRgssaFile(File(gameFolder))
    }
}
