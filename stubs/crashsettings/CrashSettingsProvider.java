// Stand-in for Crashlytics' SettingsProvider (not served here): gives the current settings.
package crashsettings;

import settings.CrashSettings;

public interface CrashSettingsProvider {
    CrashSettings getSettings();
}
