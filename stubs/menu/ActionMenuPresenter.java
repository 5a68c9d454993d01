// Stand-in for appcompat's ActionMenuPresenter as app.core.Delegate reads it: w is its menu, y the
// callback it reports to, k() tells whether the overflow menu shows.
package menu;

public class ActionMenuPresenter {
    public MenuModel w;
    public PresenterCallback y;
    public boolean overflowShowing;

    public boolean k() {
        return overflowShowing;
    }
}
