package cyou.joiplay.joiplay.activities;

public final class JoiHubLinkRunnable implements Runnable {
  public final int id;
  public final JoiHubActivity activity;

  public JoiHubLinkRunnable(JoiHubActivity activity, int id) {
    this.id = id;
    this.activity = activity;
  }

  @Override
  public final void run() {
    // 0 and any id other than 1 or 2 show the failure, 1 the failure with retry, 2 the success.
    switch (id) {
      case 0: {
        activity.showVerifyFailed();
        break;
      }
      case 1: {
        activity.showVerifyFailedRetry();
        break;
      }
      case 2: {
        activity.showVerified();
        break;
      }
      default: {
        activity.showVerifyFailed();
        return;
      }
    }
  }
}
