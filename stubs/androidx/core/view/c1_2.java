// Stand-in for the shrunk name of ViewCompat's class-init state (a: its WeakHashMap).
package androidx.core.view;

import java.util.WeakHashMap;

public final class c1_2 {
    public static final WeakHashMap a = new WeakHashMap();
}
