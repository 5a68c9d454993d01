// Stand-in for Crashlytics' feature flags under a shrunk name (R8 placed it in a Jackson package):
// whether crash reports and ANRs are collected.
package com.fasterxml.jackson.databind.introspect;

public final class v_2 {
    public final boolean collectReports;
    public final boolean collectAnrs;

    public v_2(int unused, boolean collectReports, boolean collectAnrs) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
    }
}
