// Stand-in for Crashlytics' session settings under a shrunk name (R8 placed it in an androidx
// package): the most custom exception events and the most complete sessions.
package androidx.core.view;

public final class y_2 {
    public final int maxCustomExceptionEvents;
    public final int maxCompleteSessionsCount;

    public y_2(int maxCustomExceptionEvents, int maxCompleteSessionsCount) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
        this.maxCompleteSessionsCount = maxCompleteSessionsCount;
    }
}
