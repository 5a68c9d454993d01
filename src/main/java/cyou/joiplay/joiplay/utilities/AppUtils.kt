package cyou.joiplay.joiplay.utilities

import org.json.JSONObject
import java.io.File

/**
 * App-wide helpers that the screens call by these names.
 */
object AppUtils {
    /** Writes a line to the app log (see LogUtils). */
    @JvmStatic
    fun logMessage(message: String) = LogUtils.log(message)

    /** Writes a line to the app log. */
    @JvmStatic
    fun log(message: String) = LogUtils.log(message)

    /** Appends a timestamped line to a game's own log file (see writeLogFile); no file, no line. */
    @JvmStatic
    fun appendLog(file: java.io.File?, message: String) {
        if (file != null) kotlinx.coroutines.runBlocking { writeLogFile(file, cyou.joiplay.joiplay.JoiPlay.appContext, message) }
    }

    @JvmStatic
    fun logToFile(file: java.io.File?, message: String) = appendLog(file, message)

    private val plainExtensions = mapOf(
        "rpgmvp" to "png", "png_" to "png", "rpgmvo" to "ogg", "ogg_" to "ogg", "rpgmvm" to "m4a", "m4a_" to "m4a"
    )

    /**
     * Decrypts the images and audio of an RPG Maker MV (rpgmmv, in www/ when there is one) or MZ
     * game. Each encrypted file has a 16-byte "RPGMV" header, then the original file with its first
     * 16 bytes XORed with the encryptionKey (hex) of data/System.json. The plain file is written
     * beside it (a.rpgmvp or a.png_ gives a.png), and System.json is told that the assets are no
     * longer encrypted. False when there is no key or a file fails.
     */
    @JvmStatic
    fun decryptGame(folder: String, type: String): Boolean {
        val root = File(folder, "www").takeIf { type == "rpgmmv" && it.isDirectory } ?: File(folder)
        val system = File(root, "data/System.json")
        try {
            val json = system.readText()
            val key = JSONObject(json).optString("encryptionKey").chunked(2).map { it.toInt(16) }
            if (key.isEmpty()) return false
            root.walkTopDown().filter { it.isFile && it.extension in plainExtensions }.forEach { file ->
                val data = file.readBytes()
                if (data.size < 16 || String(data, 0, 5, Charsets.ISO_8859_1) != "RPGMV") return@forEach
                val plain = data.copyOfRange(16, data.size)
                for (i in 0 until minOf(16, plain.size)) plain[i] = (plain[i].toInt() xor key[i % key.size]).toByte()
                File(file.parentFile, file.nameWithoutExtension + "." + plainExtensions[file.extension]).writeBytes(plain)
            }
            system.writeText(json.replace(Regex("\"(hasEncrypted(Images|Audio))\"\\s*:\\s*true"), "\"$1\":false"))
            return true
        } catch (e: Exception) {
            LogUtils.log("AppUtils : could not decrypt $folder: $e")
            return false
        }
    }
}
