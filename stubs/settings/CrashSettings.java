// Stand-in for Crashlytics' Settings (not served here): when they expire and their parts.
package settings;

public final class CrashSettings {
    public final long expiresAtMillis;
    public final AppSettingsData appData;
    public final SessionSettingsData sessionData;
    public final FeaturesSettingsData featureFlags;

    public CrashSettings(long expiresAtMillis, AppSettingsData appData, SessionSettingsData sessionData,
            FeaturesSettingsData featureFlags) {
        this.expiresAtMillis = expiresAtMillis;
        this.appData = appData;
        this.sessionData = sessionData;
        this.featureFlags = featureFlags;
    }
}
