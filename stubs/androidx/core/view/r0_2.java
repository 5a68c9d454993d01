// Stand-in for the shrunk name of ViewCompat; s is setElevation.
package androidx.core.view;

import android.view.View;

public final class r0_2 {
    public static void s(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }
}
