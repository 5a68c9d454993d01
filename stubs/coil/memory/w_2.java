// Stand-in for coil 1.x WeakMemoryCache under its shrunk name: wraps the real cache.
package coil.memory;

public class w_2 {
    public final WeakMemoryCache real;

    public w_2(WeakMemoryCache real) {
        this.real = real;
    }
}
