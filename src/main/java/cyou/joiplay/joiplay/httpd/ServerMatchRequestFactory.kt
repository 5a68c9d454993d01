/*
 * Provides the fallback handler for requests that nothing else serves.
 */
package cyou.joiplay.joiplay.httpd

internal object ServerMatchRequestFactory : () -> (HttpRequest, HttpResponse) -> Unit {

    override fun invoke(): (HttpRequest, HttpResponse) -> Unit {
        return ServerMatchRequestHandler
    }
}

internal object ServerMatchRequestHandler : (HttpRequest, HttpResponse) -> Unit {

    override fun invoke(request: HttpRequest, res: HttpResponse) {
        // Answers 404 with a plain-text body naming the requested path; the factory returns this
        // same singleton on every call.
        res.status = 404
        res.headers["Content-Type"] = "text/plain; charset=utf-8"
        res.writer.print("Not Found: ${request.path}")
    }
}
