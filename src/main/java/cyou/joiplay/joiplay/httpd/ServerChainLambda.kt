/*
 * Composes two handlers: the first runs only for its effects, then the second runs and its result
 * is returned.
 */
package cyou.joiplay.joiplay.httpd

class ServerChainLambda(private val first: (HttpRequest, HttpResponse) -> Any, private val second: (HttpRequest, HttpResponse) -> Any) : (HttpRequest, HttpResponse) -> Any {

    override fun invoke(request: HttpRequest, response: HttpResponse): Any {
        first(request, response)
        return second(request, response)
    }

}
