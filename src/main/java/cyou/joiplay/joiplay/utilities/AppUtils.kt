package cyou.joiplay.joiplay.utilities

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
        val ad = Ref.ObjectRef<AdBanner>()
        CoroutineScope(Dispatchers.IO).launch { cyou.joiplay.joiplay.utilities.loadBannerAd(ad) }
            .invokeOnCompletion(BannerLoadCallback(ad, banner))
    }
}
