// Stand-in for coil 1.x EmptyBitmapPool under a shrunk name (R8 placed it in a Play services
// package): a pool that keeps nothing.
package com.google.android.gms.measurement.internal;

import bitmap.ForwardingBitmapPool;
import coil.bitmap.EmptyBitmapPool;

public final class o_2 extends ForwardingBitmapPool {
    public o_2() {
        super(new EmptyBitmapPool());
    }
}
