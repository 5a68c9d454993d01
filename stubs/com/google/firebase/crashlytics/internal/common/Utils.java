// Stand-in for Crashlytics' Utils.awaitEvenIfOnMainThread (not served here): waits up to 4 s.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.TimeUnit;
import tasks.PendingTask;

public final class Utils {
    private Utils() {
    }

    public static Object awaitEvenIfOnMainThread(PendingTask task) throws Exception {
        return task.future.get(4, TimeUnit.SECONDS);
    }
}
