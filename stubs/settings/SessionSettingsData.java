// Stand-in for Crashlytics' SessionSettingsData (not served here): the most custom exception
// events and the most complete sessions.
package settings;

public final class SessionSettingsData {
    public final int maxCustomExceptionEvents;
    public final int maxCompleteSessionsCount;

    public SessionSettingsData(int maxCustomExceptionEvents, int maxCompleteSessionsCount) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
        this.maxCompleteSessionsCount = maxCompleteSessionsCount;
    }
}
