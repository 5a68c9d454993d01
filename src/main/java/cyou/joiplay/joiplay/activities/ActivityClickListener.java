/*
 * One click listener serves two screens, and id picks both the action and the activity type
 * expected. Id 0 saves the plugin list on the IO dispatcher, id 1 leaves the plugin editor for
 * MainActivity, and any other id opens MainActivity from the update screen.
 */
package cyou.joiplay.joiplay.activities;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.utilities.OwnerExceptionHandler;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.Dispatchers;

public final class ActivityClickListener implements View.OnClickListener {
  public final int id;
  public final AppCompatActivity activity;

  public ActivityClickListener(AppCompatActivity activity, int id) {
    this.id = id;
    this.activity = activity;
  }

  public final void onClick(View view) {
    // Each case casts activity to its own type, so pairing an id with the wrong activity throws
    // ClassCastException.
    switch (id) {
      case 0: {
        PluginEditorActivity this$0 = (PluginEditorActivity) activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // The save runs in a new IO scope rather than one tied to the activity, and
        // OwnerExceptionHandler receives its failures. SaveResultHandler runs when the job
        // finishes, whether it succeeded, failed or was cancelled.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), new OwnerExceptionHandler(this$0), CoroutineStart.DEFAULT, new SavePluginListBlock(this$0, null))
          .invokeOnCompletion(new SaveResultHandler(this$0));
        break;
      }
      case 1: {
        PluginEditorActivity this$0 = (PluginEditorActivity) activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        Intent intent = new Intent(this$0, MainActivity.class);
        // The editor is finished before MainActivity starts, with no transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this$0.finish();
        this$0.startActivity(intent);

        break;
      }
      default: {
        // UpdateActivity's cancel button uses id 2 and lands here, and the update screen stays
        // open underneath.
        UpdateActivity this$0 = (UpdateActivity) activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intent intent = new Intent(this$0, MainActivity.class);
        this$0.startActivity(intent);
        break;
      }
    }
  }
}
