// Stand-in for appcompat's Toolbar as app.compat.AdapterHelper reads it: a real Toolbar with its
// menu view (c), its menu host (d0, whose b lists the menu providers) and menu callback (l0) open.
package toolbar;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import java.util.concurrent.CopyOnWriteArrayList;
import menu.ActionMenuView;
import menu.MenuCallback;

public class ToolbarView extends Toolbar {
    public ActionMenuView c;
    public final MenuHost d0 = new MenuHost();
    public MenuCallback l0;

    public ToolbarView(Context context) {
        super(context);
    }

    public static final class MenuHost {
        public final CopyOnWriteArrayList<menu.MenuProvider> b = new CopyOnWriteArrayList<>();
    }
}
