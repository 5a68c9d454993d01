// Stand-in for Play services measurement's scheduler under its shrunk name (not served here): k
// checks the calling thread (no check here).
package com.google.android.gms.measurement.internal;

public final class x3_2 {
    public void k() {
    }
}
