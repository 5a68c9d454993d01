// Stand-in for a Play services measurement config flag under its shrunk name (not served here): R
// is the time saved parameters stay valid, in ms.
package com.google.android.gms.measurement.internal;

public final class p2_2 {
    public static final p2_2 R = new p2_2(3_600_000L);
    public final long defaultValue;

    public p2_2(long defaultValue) {
        this.defaultValue = defaultValue;
    }
}
