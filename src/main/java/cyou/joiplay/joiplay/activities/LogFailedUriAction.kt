/*
 * Logs under the "FileManager" tag when no URI was obtained.
 */
package cyou.joiplay.joiplay.activities

import android.util.Log

object LogFailedUriAction : () -> Unit {
    override fun invoke() {
        Log.d("FileManager", "Failed to get uri")
    }
}
