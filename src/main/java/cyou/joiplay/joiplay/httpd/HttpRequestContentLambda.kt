/*
 * Reads the request body sized by its Content-Length header.
 */
package cyou.joiplay.joiplay.httpd

class HttpRequestContentLambda(private val request: HttpRequest) : () -> String {

    override fun invoke(): String {
        // A missing or non-numeric length yields an empty body.
        val length = request.headers["Content-Length"]?.trim()?.toIntOrNull() ?: 0
        val body = CharArray(length)
        var read = 0
        while (read < length) {
            val count = request.input.read(body, read, length - read)
            // At end of stream, only the characters already read are returned.
            if (count < 0) break
            read += count
        }
        return String(body, 0, read)
    }
}
