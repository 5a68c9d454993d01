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
    // The ids cross over: 1 calls lambda$2 and 2 calls lambda$1. Any id other than 0, 1 or 2 goes
    // to appLinkHandler$2.
    switch (id) {
      case 0: {
        JoiHubActivity$appLinkHandler$1.invokeSuspend$lambda$0(activity);
        break;
      }
      case 1: {
        JoiHubActivity$appLinkHandler$1.invokeSuspend$lambda$2(activity);
        break;
      }
      case 2: {
        JoiHubActivity$appLinkHandler$1.invokeSuspend$lambda$1(activity);
        break;
      }
      default: {
        JoiHubActivity$appLinkHandler$2.invokeSuspend$lambda$0(activity);
        return;
      }
    }
  }
}
