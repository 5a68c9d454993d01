// Stand-in for appcompat's ToolbarActionBar as app.core.Delegate reads it: decor.a.c is the
// toolbar's menu view, windowCallback the window callback menus are reported to.
package toolbar;

import android.view.Window;
import menu.ActionMenuView;

public class ToolbarMenuHost {
    public Decor decor;
    public Window.Callback windowCallback;

    public static class Decor {
        public Bar a;
    }

    public static class Bar {
        public ActionMenuView c;
    }
}
