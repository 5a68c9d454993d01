// Stand-in for a library layout that pads itself by the window insets it is given.
package insets;

import android.content.Context;
import android.widget.FrameLayout;

public class InsetsAwareLayout extends FrameLayout {
    public int insetLeft;
    public int insetTop;
    public int insetRight;

    public InsetsAwareLayout(Context context) {
        super(context);
    }

    public void updateInsets() {
        setPadding(insetLeft, insetTop, insetRight, getPaddingBottom());
    }
}
