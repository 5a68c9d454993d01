// Stand-in for Play services measurement's SDK client under its shrunk name (not served here): c
// lists the registered listeners (Pair of listener and wrapper), f is the remote service (none
// here), b runs a task on its worker.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class f1_2 {
    public final List<Object> c = new ArrayList<>();
    public Service f;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void b(Runnable task) {
        worker.execute(task);
    }

    public interface Service {
        void registerOnMeasurementEventListener(b1_2 listener) throws android.os.RemoteException;
    }
}
