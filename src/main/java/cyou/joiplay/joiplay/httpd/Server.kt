package cyou.joiplay.joiplay.httpd

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * A small HTTP server on the loopback address that serves a game folder (the players' URLs name
 * http://127.0.0.1:4263). Each request runs the filters, then the handler of the first route whose
 * path prefix matches a GET or HEAD request; anything else gets the fallback handler.
 */
class Server(val root: File, val port: Int = 4263) {
    val routes = LinkedHashMap<String, (HttpRequest, HttpResponse) -> Unit>()
    var filters: (HttpRequest, HttpResponse) -> Any = { _, res -> res.headers["Access-Control-Allow-Origin"] = "*" }
    private var socket: ServerSocket? = null

    init {
        routes["/"] = ServerStaticFilesCallLambda(root)
    }

    /** Adds a filter that runs after the ones already there. */
    fun filter(next: (HttpRequest, HttpResponse) -> Any) {
        filters = ServerChainLambda(filters, next)
    }

    /** Listens from now on; requests are answered on background threads until [stop]. */
    fun start() {
        val listener = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")).apply { reuseAddress = true }
        socket = listener
        thread(isDaemon = true, name = "httpd-$port") {
            while (!listener.isClosed) {
                val client = try { listener.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { handle(client) }
            }
        }
    }

    fun stop() {
        socket?.close()
        socket = null
    }

    private fun handle(client: Socket) = client.use {
        val request = HttpRequest(BufferedReader(InputStreamReader(it.getInputStream(), Charsets.ISO_8859_1)))
        val response = HttpResponse(it.getOutputStream())
        try {
            ServerBindFiltersLambda(ServerStartLambda(this)(request), this)(request, response)
        } catch (e: Exception) {
            response.status = 500
            response.body.reset()
        }
        response.send(request.method == HttpMethod.HEAD)
    }
}
