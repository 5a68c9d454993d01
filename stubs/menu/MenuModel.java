// Stand-in for appcompat's MenuBuilder under the name app.core.Delegate uses: a real MenuBuilder.
package menu;

import android.content.Context;
import androidx.appcompat.view.menu.MenuBuilder;

public class MenuModel extends MenuBuilder {
    public MenuModel(Context context) {
        super(context);
    }
}
