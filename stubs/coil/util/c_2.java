// Stand-in for coil 1.x utilities under a shrunk name: a is the empty okhttp Headers.
package coil.util;

import okhttp3.Headers;

public final class c_2 {
    public static final okhttp3.y_2 a = new okhttp3.y_2(Headers.of());

    private c_2() {
    }
}
