// Stand-in for kotlin.Lazy under its shrunk name: wraps a real Lazy.
package kotlin;

public final class f_2 {
    public final Lazy<?> real;

    public f_2(Lazy<?> real) {
        this.real = real;
    }
}
