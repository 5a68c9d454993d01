/*
 * Wraps a route action so the server's filters run on the request and response before it.
 */
package cyou.joiplay.joiplay.httpd

class ServerBindFiltersLambda(private val action: (HttpRequest, HttpResponse) -> Any?, private val server: Server) : (HttpRequest, HttpResponse) -> Any? {

    override fun invoke(req: HttpRequest, res: HttpResponse): Any? {
        server.filters(req, res)
        return action(req, res)
    }

}
