package cyou.joiplay.joiplay.httpd

/**
 * Holds an action and a Server; has the same call shape as that action.
 */
class ServerBindFiltersLambda(private val actionRef: (HttpRequest, HttpResponse) -> Any?, private val outer: Server) : (HttpRequest, HttpResponse) -> Any? {

    override fun invoke(req: HttpRequest, res: HttpResponse): Any? {
        outer.filters(req, res)
        return actionRef(req, res)
    }

}
