// Stand-in for Play services' Tasks.forResult under a shrunk name (R8 placed it in a kotlinx
// package): o gives a finished task.
package kotlinx.coroutines;

import tasks.AsyncResult;

public final class z_2 {
    private z_2() {
    }

    public static AsyncResult o(Object result) {
        return new AsyncResult(result);
    }
}
