// Stand-in for Crashlytics' app settings data (not served here); it holds nothing that is read.
package settings;

public final class AppSettingsData {
    public AppSettingsData() {
    }

    public AppSettingsData(int unused) {
    }
}
