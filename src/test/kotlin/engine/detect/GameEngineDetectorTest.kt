/*
 * Checks that GameEngineDetector.detectEngine names the right engine for a temporary folder
 * holding one marker file.
 */
package engine.detect

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test

class GameEngineDetectorTest {
    private fun folder(vararg files: String): String {
        val root = Files.createTempDirectory("game").toFile()
        // Each file gets its parent folders and the text x, so only its path can matter.
        files.forEach { File(root, it).apply { parentFile.mkdirs(); writeText("x") } }
        return root.path
    }

    @Test
    fun markerFoldersDetectTheirEngine() {
        assertEquals("rpgmmv", GameEngineDetector.detectEngine(folder("www/js/rpg_core.js")))
        assertEquals("rpgmmz", GameEngineDetector.detectEngine(folder("js/rmmz_core.js")))
        assertEquals("rpgmvxace", GameEngineDetector.detectEngine(folder("Game.rgss3a")))
    }
}
