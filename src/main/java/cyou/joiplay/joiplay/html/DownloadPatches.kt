/*
 * Fetches a JSON document from a fixed endpoint on the IO dispatcher and writes its text to the
 * given file, creating missing parent directories first; any failure is printed and swallowed, so
 * a failed download leaves the file as it was.
 */
package cyou.joiplay.joiplay.html

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL

suspend fun updatePatches(overridesFile: File) = withContext(Dispatchers.IO) {
    try {
        val result = URL(cyou.joiplay.joiplay.utilities.AppUtils.endpoint("https://patches.example/assets/patches.json")).readText()
        if (!overridesFile.exists()) {
            if (!overridesFile.parentFile.exists()) overridesFile.parentFile.mkdirs()
            overridesFile.createNewFile()
        }
        overridesFile.writeText(result)
        Log.d("FileResponse", "Downloaded string overrides.")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
