// Stand-in for appcompat's ActionMenuView as app.core.Delegate reads it: N is its presenter.
package menu;

public class ActionMenuView {
    public ActionMenuPresenter N;
}
