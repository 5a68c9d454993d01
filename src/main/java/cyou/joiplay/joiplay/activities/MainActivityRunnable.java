package cyou.joiplay.joiplay.activities;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivityRunnable implements Runnable {
  public final int id;
  public final MainActivity activity;

  public MainActivityRunnable(MainActivity activity, int id) {
    this.id = id;
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Ids 0–4 navigate to the launcher, report a failed backup, a restore's success or failure,
    // and show the about dialog; 6 calls requestStoragePermission and 7 asks for the notification
    // permission. Id 5 and every other id, including negative ones, call requestAllFilesAccess, so 5
    // and default behave the same.
    switch (id) {
      case 0: {
        OnNewIntentHandler.Companion.navigateToLauncher(activity);
        break;
      }
      case 1: {
        BackupCompletionCallback.Companion.showBackupFailure(activity);
        break;
      }
      case 2: {
        activity.showRestoreSuccess();
        break;
      }
      case 3: {
        new BackupRestoreFailureTask(activity, 1).run();
        break;
      }
      case 4: {
        activity.showAbout();
        break;
      }
      case 5: {
        MainActivity this$0 = activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.requestAllFilesAccess();
        break;
      }
      case 6: {
        MainActivity this$0 = activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.requestStoragePermission();
        break;
      }
      case 7: {
        activity.requestNotificationPermission();
        break;
      }
      default: {
        MainActivity this$0 = activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.requestAllFilesAccess();
        break;
      }
    }
  }
}
