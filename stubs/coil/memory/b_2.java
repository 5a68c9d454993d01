// Stand-in for coil 1.x EmptyWeakMemoryCache under its shrunk name: c is the cache that keeps
// nothing.
package coil.memory;

public final class b_2 {
    public static final w_2 c = new w_2(EmptyWeakMemoryCache.INSTANCE);

    private b_2() {
    }
}
