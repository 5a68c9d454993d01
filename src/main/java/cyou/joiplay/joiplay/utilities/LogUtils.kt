/*
 * Logs to logcat at debug level under the tag JoiPlay at once, then hands the file append to a
 * fresh IO coroutine, so log can be called from any thread without blocking it; i is only an
 * alias.
 */
package cyou.joiplay.joiplay.utilities

import android.util.Log
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.activities.LogExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The app log: each message goes to logcat and is appended to logs/JoiPlay.txt on the IO
 * dispatcher; a failed write is only logged under the tag LogUtils.
 */
object LogUtils {
    @JvmStatic
    fun log(message: String) {
        Log.d("JoiPlay", message)
        CoroutineScope(Dispatchers.IO).launch(LogExceptionHandler(12)) { writeLogEntry(JoiPlay.appContext, message) }
    }

    @JvmStatic
    fun i(message: String) = log(message)
}
