package cyou.joiplay.joiplay.activities;

import com.google.android.play.core.assetpacks.h0_2;

public final class MainActivityRunnable implements Runnable {
  public final int id;
  public final MainActivity activity;

  public MainActivityRunnable(MainActivity activity, int id) {
    this.id = id;
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Ids 0–4 dispatch to lambdas, and 6 calls showStartupDialogs. Id 5 and every other id,
    // including negative ones, call registerLaunchers, so 5 and default behave the same.
    switch (id) {
      case 0: {
        MainActivity$onNewIntent$2.invokeSuspend$lambda$0(activity);
        break;
      }
      case 1: {
        MainActivity$onOptionsItemSelected$1$1$1$1$2.invokeSuspend$lambda$0(activity);
        break;
      }
      case 2: {
        MainActivity$onOptionsItemSelected$1$2$1$1$2.invokeSuspend$lambda$1(activity);
        break;
      }
      case 3: {
        MainActivity$onOptionsItemSelected$1$2$1$1$2.invokeSuspend$lambda$0(activity);
        break;
      }
      case 4: {
        MainActivity$onOptionsItemSelected$5.invokeSuspend$lambda$0(activity);
        break;
      }
      case 5: {
        int i = MainActivity.startupState;
        MainActivity this$0 = activity;
        h0_2.j(this$0, "this$0");
        this$0.registerLaunchers();
        break;
      }
      case 6: {
        int i = MainActivity.startupState;
        MainActivity this$0 = activity;
        h0_2.j(this$0, "this$0");
        this$0.showStartupDialogs();
        break;
      }
      default: {
        int i = MainActivity.startupState;
        MainActivity this$0 = activity;
        h0_2.j(this$0, "this$0");
        this$0.registerLaunchers();
        break;
      }
    }
  }
}
