// Stand-in for androidx.core OnApplyWindowInsetsListener under its shrunk name: k is
// onApplyWindowInsets.
package androidx.core.view;

import android.view.View;

public interface z_2 {
    l2_2 k(View view, l2_2 insets);
}
