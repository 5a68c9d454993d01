// Stand-in for appcompat's SubMenuBuilder: a menu opened from item, under its parent menu.
package menu;

import android.content.Context;
import android.view.MenuItem;

public class SubMenuModel extends MenuModel {
    public final MenuItem item;

    /**
     * No parent menu, unlike SubMenuBuilder.
     */
    public SubMenuModel(Context context, MenuItem item) {
        super(context);
        this.item = item;
    }
}
