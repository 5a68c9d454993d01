// Stand-in for coil 1.x StrongMemoryCache under its shrunk name: wraps the real cache.
package coil.memory;

public class t_2 {
    public final StrongMemoryCache real;

    public t_2(StrongMemoryCache real) {
        this.real = real;
    }
}
