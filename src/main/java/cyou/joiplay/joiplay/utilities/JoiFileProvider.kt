/*
 * Rebuilds FileProvider's table of roots outside the provider. getPathStrategy looks up the
 * provider registered for an authority and opens its android.support.FILE_PROVIDER_PATHS XML. It
 * then maps the name of each recognised path element to its canonical folder. The returned
 * PathStrategy holds just the authority and that name-to-folder map.
 */
package cyou.joiplay.joiplay.utilities

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.content.FileProvider
import org.xmlpull.v1.XmlPullParser
import java.io.File

/**
 * The app's FileProvider. getPathStrategy reads the provider's paths resource into named roots, so
 * that a folder can be turned into this provider's content URI.
 */
class JoiFileProvider : FileProvider() {

    class PathStrategy(val authority: String, val roots: Map<String, File>)

    companion object {
        @JvmStatic
        fun getPathStrategy(context: Context, authority: String): PathStrategy {
            // Fails with IllegalArgumentException when no provider has this authority or the
            // provider has no paths meta-data.
            val info = context.packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                ?: throw IllegalArgumentException("Couldn't find meta-data for provider with authority $authority")
            val parser = info.loadXmlMetaData(context.packageManager, "android.support.FILE_PROVIDER_PATHS")
                ?: throw IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data")
            val roots = LinkedHashMap<String, File>()
            // Only start tags are examined; unknown tags, and bases that come back null such as
            // unavailable external files, are skipped.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                val base = when (parser.name) {
                    "root-path" -> File("/")
                    "files-path" -> context.filesDir
                    "cache-path" -> context.cacheDir
                    "external-path" -> Environment.getExternalStorageDirectory()
                    "external-files-path" -> context.getExternalFilesDir(null)
                    "external-cache-path" -> context.externalCacheDir
                    else -> null
                } ?: continue
                val name = parser.getAttributeValue(null, "name")
                val path = parser.getAttributeValue(null, "path") ?: ""
                // A missing path means the base folder itself. canonicalFile resolves links and
                // "..", so roots compare by real path. A repeated name keeps the folder of the
                // last tag.
                roots[name] = File(base, path).canonicalFile
            }
            return PathStrategy(authority, roots)
        }
    }
}
