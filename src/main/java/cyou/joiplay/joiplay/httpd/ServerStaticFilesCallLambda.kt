/*
 * Serves files found under a root directory and answers 404 for anything else.
 */
package cyou.joiplay.joiplay.httpd

import cyou.joiplay.joiplay.utilities.FileUtils
import cyou.joiplay.joiplay.utilities.UrlUtils
import java.io.File

class ServerStaticFilesCallLambda(private val file: File) : (HttpRequest, HttpResponse) -> Unit {

    override fun invoke(request: HttpRequest, res: HttpResponse) {
        val root = file.canonicalFile
        // Canonicalizing resolves .. segments and links before the prefix check below.
        var target = File(root, UrlUtils.decode(request.path)).canonicalFile
        // A request for a directory serves its index.html.
        if (target.isDirectory) target = File(target, "index.html")
        if (!target.path.startsWith(root.path) || !target.isFile) return ServerMatchRequestHandler(request, res)
        // Unknown types fall back to a generic binary type.
        res.headers["Content-Type"] = FileUtils.getMimeType(target) ?: "application/octet-stream"
        target.inputStream().use { it.copyTo(res.body) }
    }

}
