// Stand-in for androidx CoordinatorLayout as app.core.Delegate reads it: a real CoordinatorLayout
// with its last insets (H) and whether it draws the status bar background (I) open.
package coordinator;

import android.content.Context;
import androidx.core.view.WindowInsetsCompat;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    /**
     * Fields apart from the superclass's own state.
     */
    public WindowInsetsCompat H;
    public boolean I;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
