// Stand-in for androidx CoordinatorLayout as app.core.Delegate reads it: a real CoordinatorLayout
// with its last insets (H) and whether it draws the status bar background (I) open.
package coordinator;

import android.content.Context;
import androidx.core.view.l2_2;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public l2_2 H;
    public boolean I;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
