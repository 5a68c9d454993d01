/*
 * A coroutine exception handler for an HTMLActivity job. It writes an uncaught failure to the
 * activity's logfile as a fixed line followed by the stack trace.
 */
package cyou.joiplay.joiplay.adapters

import android.util.Log
import cyou.joiplay.joiplay.html.HTMLActivity
import cyou.joiplay.joiplay.utilities.AppUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Logs a failed path cache of an HTML game to its log file (the role ImageLoadExceptionHandler
 * kind 1 has). The page is then loaded by the job's completion handler, so onReady is not run here
 * a second time.
 */
class GameLoadExceptionHandler(val activity: HTMLActivity, val onReady: () -> Unit) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Both lines go through AppUtils.logToFile in this order, so the message sits directly
        // above its stack trace.
        AppUtils.logToFile(activity.logfile, "Could not create path cache")
        AppUtils.logToFile(activity.logfile, Log.getStackTraceString(exception))
    }
}
