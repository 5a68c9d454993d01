/*
 * Runnable that shows the hub activity's verification failure when it runs. Every branch of the
 * switch makes the same showVerifyFailure call, so the action value never changes the outcome.
 */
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
        switch (action) {
            case 0:
                HubActivity.showVerifyFailure(activity);
                return;
            case 1:
                HubActivity.showVerifyFailure(activity);
                return;
            default:
                HubActivity.showVerifyFailure(activity);
                return;
        }
    }
}
