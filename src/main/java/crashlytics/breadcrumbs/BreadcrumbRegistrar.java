package crashlytics.breadcrumbs;

import com.google.firebase.crashlytics.internal.common.j_2;

/**
 * Receives a handler for breadcrumb events; implementations decide whether to keep it.
 */
public interface BreadcrumbRegistrar {
  void registerBreadcrumbHandler(j_2 handler);
}
