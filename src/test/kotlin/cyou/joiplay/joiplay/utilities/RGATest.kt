/*
 * Packs a small game folder into a .jgp zip with RGA.rgaAsync and unpacks it with RGA.unrgaAsync.
 * It then reads the Game back from the packed game.cfg with RGA.getGameAsync. Finally it packs the
 * same folder again without game.cfg and expects getGameAsync to give null. The suspend calls run
 * inside runBlocking, and every folder is a fresh temporary directory.
 */
package cyou.joiplay.joiplay.utilities

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import net.lingala.zip4j.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RGATest {
    @Test
    fun packageIsPackedUnpackedAndItsGameRead() = runBlocking {
        val game = Files.createTempDirectory("game").toFile()
        File(game, "www/js").mkdirs()
        File(game, "www/js/main.js").writeText("main")
        // Five key=value lines, read back below as title, id, execFile, version and type.
        File(game, "game.cfg").writeText("title=My Game\nid=abc123\nexecFile=Game.exe\nversion=1.2\ntype=rpgmmv\n")
        val zip = File(Files.createTempDirectory("out").toFile(), "abc123.jgp")
        assertTrue(RGA.rgaAsync(ZipFile(zip), game, null))

        val target = Files.createTempDirectory("unpacked").toFile()
        assertTrue(RGA.unrgaAsync(RuntimeEnvironment.getApplication(), ZipFile(zip), target, null))
        assertEquals("main", File(target, "www/js/main.js").readText())
        val read = RGA.getGameAsync(ZipFile(zip))!!
        assertEquals(listOf("My Game", "abc123", "Game.exe", "1.2", "rpgmmv"), listOf(read.title, read.id, read.execFile, read.version, read.type))
        // a package without game.cfg gives no game
        File(game, "game.cfg").delete()
        // Written next to the first package, since zip.parent is the same temporary folder.
        val bare = File(zip.parent, "bare.jgp")
        assertTrue(RGA.rgaAsync(ZipFile(bare), game, null))
        assertNull(RGA.getGameAsync(ZipFile(bare)))
    }
}
