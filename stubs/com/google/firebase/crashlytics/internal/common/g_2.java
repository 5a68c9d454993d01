// Stand-in for Crashlytics' uncaught-exception work under its shrunk name (not served here): with
// no crash reporting service, the crash is written to the Android log.
package com.google.firebase.crashlytics.internal.common;

import android.util.Log;
import crashsettings.CrashSettingsProvider;
import java.util.concurrent.Callable;

public final class g_2 implements Callable<Object> {
    public final long timestamp;
    public final Throwable throwable;
    public final Thread thread;

    public g_2(CrashlyticsController controller, long timestamp, Throwable throwable, Thread thread, CrashSettingsProvider settings) {
        this.timestamp = timestamp;
        this.throwable = throwable;
        this.thread = thread;
    }

    @Override
    public Object call() {
        Log.e("FirebaseCrashlytics", "Uncaught exception in thread " + thread.getName(), throwable);
        return null;
    }
}
