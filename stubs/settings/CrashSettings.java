// Stand-in for Crashlytics' Settings (not served here): when they expire and their parts.
package settings;

public final class CrashSettings {
    public final long expiresAtMillis;
    public final AppSettingsData appData;
    public final androidx.core.view.y_2 sessionData;
    public final com.fasterxml.jackson.databind.introspect.v_2 featureFlags;

    public CrashSettings(long expiresAtMillis, AppSettingsData appData, androidx.core.view.y_2 sessionData,
            com.fasterxml.jackson.databind.introspect.v_2 featureFlags) {
        this.expiresAtMillis = expiresAtMillis;
        this.appData = appData;
        this.sessionData = sessionData;
        this.featureFlags = featureFlags;
    }
}
