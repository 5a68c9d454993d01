package cyou.joiplay.joiplay.httpd

import java.io.PrintWriter

/**
 * A no-argument callable producing a PrintWriter, bound to one HttpResponse.
 */
class HttpResponsePrintWriterLambda(private val outer: HttpResponse) : () -> PrintWriter {

    override fun invoke(): PrintWriter {
        return PrintWriter(outer.body.writer(Charsets.UTF_8))
    }
}
