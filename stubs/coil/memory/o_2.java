// Stand-in for coil 1.x RealStrongMemoryCache under its shrunk name: an LRU cache of maxSize bytes.
package coil.memory;

public final class o_2 extends t_2 {
    public o_2(w_2 weakMemoryCache, bitmap.Tracker tracker, int maxSize) {
        super(StrongMemoryCache.Companion.invoke(weakMemoryCache.real, tracker.real, maxSize, null));
    }
}
