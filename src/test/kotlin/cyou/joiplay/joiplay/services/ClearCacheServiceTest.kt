/*
 * Runs ClearCacheService on folders under JoiPlay/games in external storage and checks which
 * folders survive. A game in JoiPlay.gameMap keeps its folder either because its path lies inside
 * that folder or because its id equals the folder name. A twelve-character folder that no game
 * refers to must be removed, while a folder with another kind of name stays. The second test
 * checks that folders named after leading parts of a kept folder do not cost that folder.
 */
package cyou.joiplay.joiplay.services

import android.os.Environment
import android.os.Looper
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClearCacheServiceTest {
    @Test fun removesOrphanedGameFoldersAndKeepsKnownOnes() {
        val games = File(Environment.getExternalStorageDirectory(), "JoiPlay/games")
        val installed = File(games, "0123456789ab").apply { mkdirs() }
        val dataOfGameElsewhere = File(games, "ba9876543210").apply { mkdirs() }
        val orphan = File(games, "aaaaaaaaaaaa").apply { mkdirs() }
        val notAnImport = File(games, "my-game").apply { mkdirs() }
        // Game a's path is the www folder inside installed, so installed is referred to by path.
        JoiPlay.gameMap.map["a"] = Game("A", "a", installed.absolutePath + "/www", type = "html")
        // Game b lives elsewhere, but its id equals the folder name, so that folder must be kept
        // too.
        JoiPlay.gameMap.map["b"] = Game("B", "ba9876543210", "/elsewhere/b", type = "rpgmmv")

        Robolectric.buildService(ClearCacheService::class.java).create()
        // Waits up to 400 rounds of 25 ms for the orphan to vanish, then drains the main looper so
        // the service's final steps run.
        repeat(400) { if (orphan.exists()) Thread.sleep(25) }
        shadowOf(Looper.getMainLooper()).idle()

        // notAnImport survives even though no game refers to it.
        assertTrue(!orphan.exists() && installed.exists() && dataOfGameElsewhere.exists() && notAnImport.exists())
    }

    @Test fun foldersNamedLikeTheStartOfAGamesFolderLeaveThatFolderAlone() {
        val games = File(Environment.getExternalStorageDirectory(), "JoiPlay/games")
        val installed = File(games, "0123456789ab").apply { mkdirs() }
        // Each of these names is a leading part of 0123456789ab, and the installed folder must
        // survive all of them.
        listOf("0", "01", "0123", "0123456789a").forEach { File(games, it).mkdirs() }
        JoiPlay.gameMap.map["a"] = Game("A", "a", installed.absolutePath + "/www", type = "html")

        val service = Robolectric.buildService(ClearCacheService::class.java).create().get()
        // The service leaving the foreground marks the end of its run; until then the test sleeps
        // and drains the looper, for up to 400 rounds.
        repeat(400) { if (!shadowOf(service).isForegroundStopped) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() } }

        assertTrue(shadowOf(service).isForegroundStopped && installed.exists())
    }
}
