package cyou.joiplay.joiplay.utilities

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import org.json.JSONObject
import java.io.File
import android.view.View
import android.widget.RelativeLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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

    /** The file path behind a file:// or primary external-storage document URI; null when there is none. */
    @JvmStatic
    fun getRealPath(context: Context, uri: Uri): String? = when {
        uri.scheme == "file" -> uri.path
        DocumentsContract.isDocumentUri(context, uri) && uri.authority == "com.android.externalstorage.documents" ->
            DocumentsContract.getDocumentId(uri).split(":", limit = 2).takeIf { it[0] == "primary" }
                ?.let { Environment.getExternalStorageDirectory().absolutePath + "/" + it.getOrElse(1) { "" } }
        else -> null
    }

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

    /**
     * The online endpoint setting: the system property "joiplay.endpoint" (e.g.
     * http://127.0.0.1:8080) takes the place of a placeholder URL's scheme and host; unset, the
     * URL stays as given.
     */
    @JvmStatic
    fun endpoint(url: String): String =
        System.getProperty("joiplay.endpoint")?.let { it.trimEnd('/') + url.replace(Regex("^[a-z]+://[^/]+"), "") } ?: url

    /** Fetches the ads list and shows the chosen ad in the banner layout, or hides the layout. */
    @JvmStatic
    fun loadBannerAd(banner: RelativeLayout) {
        // shown, and so laid out, while the ad loads; BannerLoadCallback hides it when none comes
        banner.visibility = View.VISIBLE
        val ad = Ref.ObjectRef<AdBanner>()
        CoroutineScope(Dispatchers.IO).launch { cyou.joiplay.joiplay.utilities.loadBannerAd(ad) }
            .invokeOnCompletion(BannerLoadCallback(ad, banner))
    }
}
