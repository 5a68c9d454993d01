package cyou.joiplay.joiplay.utilities

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract

/**
 * App-wide helpers that the screens call by these names.
 */
object AppUtils {
    /** Writes a line to the app log (see LogUtils). */
    @JvmStatic
    fun logMessage(message: String) = LogUtils.log(message)

    /** The file path behind a file:// or primary external-storage document URI; null when there is none. */
    @JvmStatic
    fun getRealPath(context: Context, uri: Uri): String? = when {
        uri.scheme == "file" -> uri.path
        DocumentsContract.isDocumentUri(context, uri) && uri.authority == "com.android.externalstorage.documents" ->
            DocumentsContract.getDocumentId(uri).split(":", limit = 2).takeIf { it[0] == "primary" }
                ?.let { Environment.getExternalStorageDirectory().absolutePath + "/" + it.getOrElse(1) { "" } }
        else -> null
    }
}
