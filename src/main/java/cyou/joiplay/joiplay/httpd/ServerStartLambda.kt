/*
 * Picks the handler for an incoming request.
 */
package cyou.joiplay.joiplay.httpd

class ServerStartLambda(private val server: Server) : (HttpRequest) -> (HttpRequest, HttpResponse) -> Unit {

    override fun invoke(request: HttpRequest): (HttpRequest, HttpResponse) -> Unit {
        // Only GET and HEAD are routed; every other method gets the 404 handler.
        if (request.method != HttpMethod.GET && request.method != HttpMethod.HEAD) return ServerMatchRequestFactory()
        // The first route, in map iteration order, whose key prefixes the path wins.
        return server.routes.entries.firstOrNull { route -> request.path.startsWith(route.key) }?.value ?: ServerMatchRequestFactory()
    }

}
