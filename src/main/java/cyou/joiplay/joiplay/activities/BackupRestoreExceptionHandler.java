/*
 * Reports a failed coroutine from its context. It receives the uncaught exception, passes the
 * stack trace to AppUtils.logMessage, and hands the failure to a BackupRestoreFailureTask on the
 * UI thread. The id chosen when the handler is built is its only changing input; it is read on
 * each failure and is never modified.
 */
package cyou.joiplay.joiplay.activities;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.utilities.AppUtils;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class BackupRestoreExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
  public final int id;
  public final MainActivity activity;

  public BackupRestoreExceptionHandler(MainActivity activity, int id) {
    // Registering under the CoroutineExceptionHandler key lets the coroutine runtime find this
    // element in the context and send uncaught exceptions to handleException.
    super(CoroutineExceptionHandler.Key);
    this.id = id;
    this.activity = activity;
  }

  /**
   * Both branches log the full stack trace, then pass 0 for id 0 and 1 for any other id to
   * BackupRestoreFailureTask. runOnUiThread makes the task run on the main thread whatever thread
   * the coroutine failed on.
   */
  @Override
  public final void handleException(CoroutineContext coroutineContext, Throwable exception) {
    switch (id) {
      case 0: {
        String stackTraceString = Log.getStackTraceString(exception);
        Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
        AppUtils.logMessage(stackTraceString);
        activity.runOnUiThread(new BackupRestoreFailureTask(activity, 0));
        break;
      }
      default: {
        String stackTraceString2 = Log.getStackTraceString(exception);
        Intrinsics.checkNotNullExpressionValue(stackTraceString2, "getStackTraceString(...)");
        AppUtils.logMessage(stackTraceString2);
        activity.runOnUiThread(new BackupRestoreFailureTask(activity, 1));
        return;
      }
    }
  }
}
