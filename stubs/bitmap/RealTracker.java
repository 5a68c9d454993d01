// Stand-in for coil 1.x RealBitmapReferenceCounter: counts bitmap references, returning freed
// bitmaps to the pool.
package bitmap;

import coil.bitmap.BitmapPool;
import coil.bitmap.RealBitmapReferenceCounter;

public final class RealTracker extends Tracker {
    public RealTracker(coil.memory.WeakMemoryCache weakMemoryCache, BitmapPool bitmapPool) {
        super(new RealBitmapReferenceCounter(weakMemoryCache, bitmapPool, null));
    }
}
