// Stand-in for Crashlytics' CrashlyticsController (not served here): d is its background worker.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import tasks.PendingTask;

public final class CrashlyticsController {
    public final Worker d = new Worker();

    public static final class Worker {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public PendingTask i(Callable<Object> work) {
            PendingTask task = new PendingTask(work);
            executor.execute(task.future);
            return task;
        }
    }
}
