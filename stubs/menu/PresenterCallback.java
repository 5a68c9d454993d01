// Stand-in for appcompat's MenuPresenter.Callback: onPrepareOptionsMenu is onOpenSubMenu.
package menu;

public interface PresenterCallback {
    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean onPrepareOptionsMenu(MenuModel menu);
}
