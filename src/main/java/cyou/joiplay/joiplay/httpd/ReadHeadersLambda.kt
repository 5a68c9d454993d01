/*
 * Reads request header lines into a map that keeps their arrival order.
 */
package cyou.joiplay.joiplay.httpd

import java.io.BufferedReader

class ReadHeadersLambda(private val input: BufferedReader) : () -> Map<String, String> {

    override fun invoke(): Map<String, String> {
        val headers = LinkedHashMap<String, String>()
        // Header lines end at the first blank line
        input.lineSequence().takeWhile(String::isNotBlank).forEach {
            // Splitting at the first colon keeps later colons, so Host: a:8080 gives a:8080; a
            // repeated name keeps its last value.
            val (name, value) = it.split(":", limit = 2)
            headers[name] = value.trim()
        }
        return headers
    }
}
