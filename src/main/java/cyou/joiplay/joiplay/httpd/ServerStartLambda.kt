package cyou.joiplay.joiplay.httpd

/**
 * Maps an HttpRequest to a request-and-response handler, bound to one Server.
 */
class ServerStartLambda(private val outer: Server) : (HttpRequest) -> (HttpRequest, HttpResponse) -> Unit {

    override fun invoke(it: HttpRequest): (HttpRequest, HttpResponse) -> Unit {
        if (it.method != HttpMethod.GET && it.method != HttpMethod.HEAD) return ServerMatchRequestFactory()
        return outer.routes.entries.firstOrNull { route -> it.path.startsWith(route.key) }?.value ?: ServerMatchRequestFactory()
    }

}
