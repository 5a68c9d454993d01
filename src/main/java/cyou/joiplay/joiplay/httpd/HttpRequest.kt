package cyou.joiplay.joiplay.httpd

import java.io.BufferedReader

/**
 * One request read from a client: the request line at once, the headers and the body when first
 * asked for (the body needs the headers' Content-Length).
 */
class HttpRequest(val input: BufferedReader) : HttpMessage() {
    private val requestLine = (input.readLine() ?: "").split(" ")
    val method: HttpMethod = runCatching { HttpMethod.valueOf(requestLine[0]) }.getOrDefault(HttpMethod.GET)
    val target: String = requestLine.getOrElse(1) { "/" }
    /** The target without its query string. */
    val path: String = target.substringBefore("?")
    val headers: Map<String, String> by lazy(ReadHeadersLambda(input))
    val content: String by lazy(HttpRequestContentLambda(this))
}
