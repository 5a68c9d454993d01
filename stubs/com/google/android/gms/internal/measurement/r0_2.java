// Stand-in for Play services measurement's task that registers a listener on the worker (not
// served here); with no remote service the listener stays in the client's list.
package com.google.android.gms.internal.measurement;

public final class r0_2 implements Runnable {
    public final f1_2 client;
    public final b1_2 listener;

    public r0_2(f1_2 client, b1_2 listener, int kind) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (client.f != null) {
            try {
                client.f.registerOnMeasurementEventListener(listener);
            } catch (android.os.RemoteException ignored) {
            }
        }
    }
}
