/*
 * The download button listener for UpdateActivity. It opens the update's url with an ACTION_VIEW
 * intent, usually in a browser, then calls finishActivity with request code 0.
 */
package cyou.joiplay.joiplay.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.services.UpdateService;

public final class UpdateClickListener implements View.OnClickListener {
  public final UpdateService.Update update;
  public final UpdateActivity activity;

  public UpdateClickListener(UpdateService.Update update, UpdateActivity activity) {
    this.update = update;
    this.activity = activity;
  }

  public final void onClick(View view) {
    UpdateService.Update update = this.update;
    UpdateActivity this$0 = this.activity;
    Intrinsics.checkNotNullParameter(update, "$update");
    Intrinsics.checkNotNullParameter(this$0, "this$0");

    try {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      // A null url, or a url no installed app can view, makes this block throw. The empty catch
      // then leaves the screen unchanged with no message.
      intent.setData(Uri.parse(update.url));
      this$0.startActivity(intent);
      // finishActivity(0) targets an activity this screen started for result with request code 0.
      // It does not close UpdateActivity itself.
      this$0.finishActivity(0);
    } catch (Exception ignored) {
    }
  }
}
