/*
 * Reads the whole URL body as text; exceptions reach the caller.
 */
package cyou.joiplay.joiplay.utilities

import java.net.URL

suspend fun stringFromUrlAsync(
    url: String
): String {
    return URL(url).readText()
}
