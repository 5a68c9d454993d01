// Stand-in for androidx.core ViewCompat under its shrunk name: b is getFitsSystemWindows.
package androidx.core.view;

import android.view.View;

public final class l0_2 {
    private l0_2() {
    }

    public static boolean b(View view) {
        return ViewCompat.getFitsSystemWindows(view);
    }
}
