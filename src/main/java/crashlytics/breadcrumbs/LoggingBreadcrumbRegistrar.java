/*
 * Accepts a breadcrumb handler but keeps no reference to it, and only writes a debug log line, and
 * only when the FirebaseCrashlytics tag allows DEBUG output.
 */
package crashlytics.breadcrumbs;

import android.util.Log;

import com.google.firebase.crashlytics.internal.common.BreadcrumbHandler;

public final class LoggingBreadcrumbRegistrar implements BreadcrumbRegistrar {
  @Override
  public final void registerBreadcrumbHandler(BreadcrumbHandler handler) {
    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      Log.d(
          "FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
    }
  }
}
