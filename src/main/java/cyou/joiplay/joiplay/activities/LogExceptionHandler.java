/*
 * A coroutine exception handler whose id picks how an uncaught failure is reported. Ids 0, 4 and 8
 * print the stack trace, 7 and 9 send it to AppUtils.logMessage with a "Launcher : " prefix, and
 * 12 and any unlisted id, negatives included, log it at debug level under LogUtils. Ids 1–3, 5, 6,
 * 10 and 11 drop the failure without a trace.
 */
package cyou.joiplay.joiplay.activities;

import android.util.Log;

import cyou.joiplay.joiplay.utilities.AppUtils;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class LogExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
  public final int id;

  public LogExceptionHandler(int id) {
    // Registering under CoroutineExceptionHandler.Key is what lets a coroutine context find this
    // element as its handler.
    super(CoroutineExceptionHandler.Key);
    this.id = id;
  }

  @Override
  public final void handleException(CoroutineContext coroutineContext, Throwable exception) {
    switch (id) {
      case 0: {
        exception.printStackTrace();
        break;
      }
      case 1: {
        break;
      }
      case 2: {
        break;
      }
      case 3: {
        break;
      }
      case 4: {
        exception.printStackTrace();
        break;
      }
      case 5: {
        break;
      }
      case 6: {
        break;
      }
      case 7: {
        AppUtils.logMessage("Launcher : " + Log.getStackTraceString(exception));
        break;
      }
      case 8: {
        exception.printStackTrace();
        break;
      }
      case 9: {
        AppUtils.logMessage("Launcher : " + Log.getStackTraceString(exception));
        break;
      }
      case 10: {
        break;
      }
      case 11: {
        break;
      }
      case 12: {
        Log.d("LogUtils", Log.getStackTraceString(exception));
        break;
      }
      default: {
        Log.d("LogUtils", Log.getStackTraceString(exception));
        break;
      }
    }
  }
}
