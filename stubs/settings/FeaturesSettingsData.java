// Stand-in for Crashlytics' FeaturesSettingsData (not served here): whether crash reports and ANRs
// are collected.
package settings;

public final class FeaturesSettingsData {
    public final boolean collectReports;
    public final boolean collectAnrs;

    public FeaturesSettingsData(int unused, boolean collectReports, boolean collectAnrs) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
    }
}
