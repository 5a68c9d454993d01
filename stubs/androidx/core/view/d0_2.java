// Stand-in for androidx.core's WindowInsetsControllerCompat (pre-API 30 implementation) under its
// shrunk name: works on the view.
package androidx.core.view;

import android.view.View;

public final class d0_2 {
    public final View view;

    public d0_2(View view) {
        this.view = view;
    }
}
