// Stand-in for coil 1.x RealMemoryCache: the strong and weak caches, reference counter and bitmap
// pool of one image loader.
package loader;

import coil.bitmap.BitmapPool;
import coil.memory.RealMemoryCache;

public final class Caches {
    public final RealMemoryCache real;
    public final Object bitmapPool;

    public Caches(coil.memory.StrongMemoryCache strong, coil.memory.WeakMemoryCache weak, bitmap.Tracker tracker, BitmapPool bitmapPool) {
        this.real = new RealMemoryCache(strong, weak, tracker.real, bitmapPool);
        this.bitmapPool = bitmapPool;
    }
}
