// Stand-in for androidx.core's WindowInsetsControllerCompat (API 30 implementation) under its
// shrunk name: wraps the view's or the window's insets controller.
package androidx.core.view;

import android.view.View;
import android.view.WindowInsetsController;

public final class f0_2 {
    public final Object controller;

    public f0_2(View view) {
        this.controller = view;
    }

    public f0_2(WindowInsetsController controller) {
        this.controller = controller;
    }
}
