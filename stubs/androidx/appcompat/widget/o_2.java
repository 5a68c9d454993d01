// Stand-in for appcompat's ActionMenuPresenter under its shrunk name: w is its menu, y the
// callback it reports to, k() tells whether the overflow menu shows.
package androidx.appcompat.widget;

import menu.MenuModel;
import menu.PresenterCallback;

public class o_2 {
    public MenuModel w;
    public PresenterCallback y;
    public boolean overflowShowing;

    public boolean k() {
        return overflowShowing;
    }
}
