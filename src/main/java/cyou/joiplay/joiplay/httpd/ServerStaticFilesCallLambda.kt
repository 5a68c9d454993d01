package cyou.joiplay.joiplay.httpd

import java.io.File

/**
 * A request handler bound to one File given at construction.
 */
class ServerStaticFilesCallLambda(private val file: File) : (HttpRequest, HttpResponse) -> Unit {

    override fun invoke(request: HttpRequest, res: HttpResponse) {
        throw NullPointerException()
    }

}
