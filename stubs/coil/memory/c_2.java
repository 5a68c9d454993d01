// Stand-in for coil 1.x ForwardingStrongMemoryCache under its shrunk name: keeps nothing itself
// and hands bitmaps to the weak cache.
package coil.memory;

public final class c_2 extends t_2 {
    public c_2(w_2 weakMemoryCache) {
        super(new ForwardingStrongMemoryCache(weakMemoryCache.real));
    }
}
