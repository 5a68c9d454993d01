// Stand-in for appcompat's ActionMenuView as app.core.Delegate reads it: N is its presenter.
package menu;

public class ActionMenuView {
    public androidx.appcompat.widget.o_2 N;
}
