/*
 * Logs a throwable's stack trace at debug level under the JoiPlay tag, ignoring null.
 */
package cyou.joiplay.joiplay.fragments

import android.util.Log

internal object StackTraceLogger : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        if (throwable != null) {
            Log.d("JoiPlay", Log.getStackTraceString(throwable))
        }
    }
}
