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
                TyranoActivity$onCreate$7.loadServerPage(activity);
                return;
            case 1:
            default:
                TyranoActivity$onCreate$7.loadIndexHtml(activity);
                return;
        }
    }
}
