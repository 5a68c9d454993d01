// Stand-in for Play services measurement's wrapper of an event listener (not served here).
package com.google.android.gms.internal.measurement;

import measurement.EventListener;

public final class b1_2 {
    public final EventListener listener;

    public b1_2(EventListener listener) {
        this.listener = listener;
    }
}
