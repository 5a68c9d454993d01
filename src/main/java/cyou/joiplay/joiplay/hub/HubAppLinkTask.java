package cyou.joiplay.joiplay.hub;

public final class HubAppLinkTask implements Runnable {
    public final int action;
    public final HubActivity activity;

    public HubAppLinkTask(HubActivity hubActivity, int action) {
        this.action = action;
        this.activity = hubActivity;
    }

    @Override
    public final void run() {
        int action = this.action;
        HubActivity hubActivity = this.activity;
        switch (action) {
            case 0:
                HubActivity$appLinkHandler$1.verify$lambda$13$lambda$10$showVerifyFailure(hubActivity);
                return;
            case 1:
                HubActivity$appLinkHandler$1.verify$lambda$13$lambda$10$showVerifyFailureAgain(hubActivity);
                return;
            default:
                HubActivity$appLinkHandler$2.verifyAndInstall$lambda$18$lambda$14$showVerifyError(hubActivity);
                return;
        }
    }
}
