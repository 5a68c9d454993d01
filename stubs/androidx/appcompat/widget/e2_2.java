// Stand-in for appcompat's Toolbar.OnMenuItemClickListener under its shrunk name.
package androidx.appcompat.widget;

import android.view.MenuItem;

public interface e2_2 {
    boolean onMenuItemClick(MenuItem item);
}
