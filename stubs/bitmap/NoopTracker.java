// Stand-in for coil 1.x EmptyBitmapReferenceCounter: counts nothing.
package bitmap;

import coil.bitmap.EmptyBitmapReferenceCounter;

public final class NoopTracker {
    public static final Tracker INSTANCE = new Tracker(EmptyBitmapReferenceCounter.INSTANCE);

    private NoopTracker() {
    }
}
