// Stand-in for okhttp3.Headers under a shrunk name: wraps real headers.
package okhttp3;

public final class y_2 {
    public final Headers real;

    public y_2(Headers real) {
        this.real = real;
    }
}
