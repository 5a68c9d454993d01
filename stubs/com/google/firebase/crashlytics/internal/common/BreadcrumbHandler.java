// Stand-in for Crashlytics' BreadcrumbHandler (Crashlytics is not served here): the type a
// breadcrumb registrar is handed. No member of it is called.
package com.google.firebase.crashlytics.internal.common;

public interface BreadcrumbHandler {
}
