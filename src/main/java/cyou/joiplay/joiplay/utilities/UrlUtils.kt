package cyou.joiplay.joiplay.utilities

import android.net.Uri

/** URL text helpers of the HTML players. */
object UrlUtils {
    /** Decodes %XX escapes (a "+" stays a plus, as in a file name). */
    @JvmStatic
    fun decode(url: String): String = Uri.decode(url)
}

/** The same decoding as an extension (folder paths from tree URIs). */
fun String.decode(): String = UrlUtils.decode(this)
