package cyou.joiplay.joiplay.httpd

import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintWriter

/**
 * The answer to one request. Handlers set the status and headers and write the body, as bytes or
 * through [writer]; [send] then writes it all to the client with its Content-Length.
 */
class HttpResponse(val output: OutputStream) : HttpMessage() {
    var status = 200
    val headers = LinkedHashMap<String, String>()
    val body = ByteArrayOutputStream()
    private val writerHolder = lazy(HttpResponsePrintWriterLambda(this))
    val writer: PrintWriter by writerHolder

    fun send(headOnly: Boolean) {
        if (writerHolder.isInitialized()) writer.flush()
        val reason = when (status) { 200 -> "OK"; 404 -> "Not Found"; 405 -> "Method Not Allowed"; else -> "Error" }
        val head = StringBuilder("HTTP/1.1 $status $reason\r\n")
        headers["Content-Length"] = body.size().toString()
        headers["Connection"] = "close"
        headers.forEach { (name, value) -> head.append("$name: $value\r\n") }
        output.write(head.append("\r\n").toString().toByteArray(Charsets.ISO_8859_1))
        if (!headOnly) body.writeTo(output)
        output.flush()
    }
}
