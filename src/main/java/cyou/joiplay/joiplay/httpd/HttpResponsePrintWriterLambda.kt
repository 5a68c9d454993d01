/*
 * Wraps the response body stream in a new UTF-8 PrintWriter on each call.
 */
package cyou.joiplay.joiplay.httpd

import java.io.PrintWriter

class HttpResponsePrintWriterLambda(private val response: HttpResponse) : () -> PrintWriter {

    override fun invoke(): PrintWriter {
        return PrintWriter(response.body.writer(Charsets.UTF_8))
    }
}
