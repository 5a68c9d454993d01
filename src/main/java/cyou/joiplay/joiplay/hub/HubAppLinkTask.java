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
                HubActivity.showVerifyFailure(hubActivity);
                return;
            case 1:
                HubActivity.showVerifyFailure(hubActivity);
                return;
            default:
                HubActivity.showVerifyFailure(hubActivity);
                return;
        }
    }
}
