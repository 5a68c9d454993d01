/*
 * Logs a non-null throwable's stack trace at debug level under the JoiPlay tag, and does nothing
 * for null.
 */
package cyou.joiplay.joiplay.fragments

import android.util.Log

object TosErrorLogger : (Throwable?) -> Unit {
  override fun invoke(throwable: Throwable?) {
    if (throwable != null) {
      Log.d("JoiPlay", Log.getStackTraceString(throwable))
    }
  }
}
