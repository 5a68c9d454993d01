// Stand-in for okhttp's Route under its shrunk name; only its type is used.
package okhttp3;

public final class m0_2 {
    public final Route real;

    public m0_2(Route real) {
        this.real = real;
    }
}
