// Stand-in for Play services' Task as Crashlytics uses it (not served here): work that finishes
// later; await waits for it.
package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PendingTask {
    public final FutureTask<Object> future;

    public PendingTask(Callable<Object> work) {
        this.future = new FutureTask<>(work);
    }
}
