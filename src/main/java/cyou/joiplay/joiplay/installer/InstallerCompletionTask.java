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
        int action = this.action;
        InstallerActivity installerActivity = this.activity;
        switch (action) {
            case 0:
                InstallerActivity.showClearingFiles(installerActivity);
                return;
            default:
                InstallerActivity.showNotInstalled(installerActivity);
                return;
        }
    }
}
