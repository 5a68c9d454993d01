/*
 * Declares the one callback that receives a Crashlytics breadcrumb handler.
 */
package crashlytics.breadcrumbs;

import com.google.firebase.crashlytics.internal.common.BreadcrumbHandler;

public interface BreadcrumbRegistrar {
  void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
