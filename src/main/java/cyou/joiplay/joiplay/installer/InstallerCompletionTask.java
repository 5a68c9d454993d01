/*
 * Runnable that updates the installer's status display. Action 0 calls
 * InstallerActivity.showClearingFiles, and any other value calls showNotInstalled.
 */
package cyou.joiplay.joiplay.installer;

public final class InstallerCompletionTask implements Runnable {
    public final int action;
    public final InstallerActivity activity;

    public InstallerCompletionTask(InstallerActivity installerActivity, int action) {
        this.action = action;
        this.activity = installerActivity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                InstallerActivity.showClearingFiles(activity);
                return;
            default:
                InstallerActivity.showNotInstalled(activity);
                return;
        }
    }
}
