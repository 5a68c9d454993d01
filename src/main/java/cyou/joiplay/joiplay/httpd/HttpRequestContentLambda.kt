package cyou.joiplay.joiplay.httpd

/**
 * A no-argument callable producing a String, bound to one HttpRequest.
 */
class HttpRequestContentLambda(private val outer: HttpRequest) : () -> String {

    override fun invoke(): String {
        throw NullPointerException()
    }
}
