/*
 * Runnable that tells TyranoActivity which page to load: mode 0 loads the server page, and any
 * other mode loads index.html.
 */
package cyou.joiplay.joiplay.html;

public final class TyranoDeferredTask implements Runnable {
    public final int mode;
    public final TyranoActivity activity;

    public TyranoDeferredTask(TyranoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.loadServerPage();
                return;
            case 1:
            default:
                activity.loadIndexHtml();
                return;
        }
    }
}
