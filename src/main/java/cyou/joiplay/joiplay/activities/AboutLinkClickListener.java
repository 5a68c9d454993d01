/*
 * Opens one of four destinations from the about screen, chosen by the id fixed at construction.
 * Each case builds an Intent and starts it from the given MainActivity, logging any exception
 * through AppUtils.logMessage with a Launcher prefix.
 */
package cyou.joiplay.joiplay.activities;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.utilities.AppUtils;

public final class AboutLinkClickListener implements View.OnClickListener {
  /**
   * Chooses the switch branch; it is set once in the constructor and never changes.
   */
  public final int id;
  public final MainActivity activity;

  public AboutLinkClickListener(MainActivity activity, int id) {
    this.id = id;
    this.activity = activity;
  }

  /**
   * id 0 opens the website, 1 the Discord invite, 2 an email draft, and any other id the licenses
   * page. A failure to start an activity is logged and not rethrown.
   */
  public final void onClick(View view) {
    switch (id) {
      case 0: {
        MainActivity this$0 = activity;
        // This null check sits outside the try, so a null activity throws instead of being logged.
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        try {
          // When no app can handle the view intent, startActivity throws and the catch logs it.
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://site.example"));
          this$0.startActivity(intent);
        } catch (Exception e) {
          AppUtils.logMessage("Launcher : " + Log.getStackTraceString(e));
        }

        break;
      }
      case 1: {
        MainActivity this$0 = activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        try {
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://discord.gg/invite-code"));
          this$0.startActivity(intent);
        } catch (Exception e) {
          AppUtils.logMessage("Launcher : " + Log.getStackTraceString(e));
        }

        break;
      }
      case 2: {
        MainActivity this$0 = activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        try {
          Intent intent = new Intent("android.intent.action.SENDTO");
          // A bare "mailto:" limits the target to email apps, and the recipient comes from
          // EXTRA_EMAIL.
          intent.setData(Uri.parse("mailto:"));
          // EXTRA_EMAIL takes an array of addresses, even for a single recipient.
          intent.putExtra("android.intent.extra.EMAIL", new String[] {"support@site.example"});
          // Checked first so nothing happens when no app can send mail. The VIEW cases rely on the
          // catch instead.
          if (intent.resolveActivity(this$0.getPackageManager()) != null) {
            this$0.startActivity(intent);
          }
        } catch (Exception e) {
          AppUtils.logMessage("Launcher : " + Log.getStackTraceString(e));
        }

        break;
      }
      // Any id other than 0, 1 and 2, negative ones included, lands here.
      default: {
        MainActivity this$0 = activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        try {
          // The intent is built with setData rather than the two-argument constructor, with the
          // same effect.
          Intent intent = new Intent("android.intent.action.VIEW");
          intent.setData(Uri.parse("https://site.example/licenses.html"));
          this$0.startActivity(intent);
        } catch (Exception e) {
          AppUtils.logMessage("Launcher : " + Log.getStackTraceString(e));
        }

        break;
      }
    }
  }
}
