/*
 * Checks decryptGame on an MV game. It reads the hex encryptionKey from www/data/System.json and
 * turns title.rpgmvp into title.png, which means dropping the 16-byte header and xoring the first
 * 16 data bytes with the key. Both encryption flags in System.json must then read false. A folder
 * without System.json must make it return false.
 */
package cyou.joiplay.joiplay.utilities

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    @Test
    fun mvEncryptedAssetsAreDecryptedWithTheSystemJsonKey() {
        val game = Files.createTempDirectory("mv").toFile()
        val key = ByteArray(16) { (it * 17 + 5).toByte() }
        // Each byte is written as two lowercase hex digits, so the 16 key bytes give a
        // 32-character string.
        val hex = key.joinToString("") { "%02x".format(it) }
        File(game, "www/data").mkdirs()
        File(game, "www/data/System.json").writeText("""{"gameTitle":"T","hasEncryptedImages":true,"hasEncryptedAudio": true,"encryptionKey":"$hex"}""")
        val png = ByteArray(40) { (it + 0x80).toByte() }
        // The header is 5 text bytes and 11 more, 16 bytes in all, and it precedes the encrypted
        // data.
        val header = "RPGMV".toByteArray() + byteArrayOf(0, 0, 0, 0, 3, 1, 0, 0, 0, 0, 0)
        // Only the first 16 bytes are xored with the key, one key byte each; bytes 16 to 39 are
        // stored as they are.
        val encrypted = header + ByteArray(png.size) { if (it < 16) (png[it].toInt() xor key[it].toInt()).toByte() else png[it] }
        File(game, "www/img/pictures").mkdirs()
        File(game, "www/img/pictures/title.rpgmvp").writeBytes(encrypted)

        assertEquals(true, AppUtils.decryptGame(game.path, "rpgmmv"))
        assertArrayEquals(png, File(game, "www/img/pictures/title.png").readBytes())
        val system = File(game, "www/data/System.json").readText()
        assertEquals(listOf(false, false), listOf("hasEncryptedImages", "hasEncryptedAudio").map { org.json.JSONObject(system).getBoolean(it) })
        // a game without System.json cannot be decrypted
        assertFalse(AppUtils.decryptGame(Files.createTempDirectory("mz").toFile().path, "rpgmmz"))
    }
}
