// Stand-in for Crashlytics' Utils.awaitEvenIfOnMainThread under its shrunk name: waits up to 4 s.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.TimeUnit;
import tasks.PendingTask;

public final class x_2 {
    private x_2() {
    }

    public static Object a(PendingTask task) throws Exception {
        return task.future.get(4, TimeUnit.SECONDS);
    }
}
