// Stand-in for androidx.core ObjectsCompat under its shrunk name: a is equals.
package androidx.core.util;

public final class b_2 {
    private b_2() {
    }

    public static boolean a(Object first, Object second) {
        return ObjectsCompat.equals(first, second);
    }
}
