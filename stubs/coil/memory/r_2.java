// Stand-in for coil 1.x RealWeakMemoryCache under its shrunk name.
package coil.memory;

public final class r_2 extends w_2 {
    public r_2() {
        super(new RealWeakMemoryCache(null));
    }
}
