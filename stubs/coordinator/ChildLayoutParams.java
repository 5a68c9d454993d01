// Stand-in for androidx CoordinatorLayout.LayoutParams as app.core.Delegate reads it: behavior is
// the child's behavior, or null.
package coordinator;

import android.view.ViewGroup;

public class ChildLayoutParams extends ViewGroup.LayoutParams {
    public Object behavior;

    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }
}
