package cyou.joiplay.joiplay.activities;

import android.content.Intent;
import android.view.View;

import app.compat.p_2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.Dispatchers;

public final class ActivityClickListener implements View.OnClickListener {
  public final int id;
  public final p_2 activity;

  public ActivityClickListener(p_2 activity, int id) {
    this.id = id;
    this.activity = activity;
  }

  public final void onClick(View view) {
    // The cast depends on id: 0 and 1 require a PluginEditorActivity and every other id an
    // UpdateActivity. A mismatch throws ClassCastException.
    switch (id) {
      case 0: {
        PluginEditorActivity this$0 = (PluginEditorActivity) activity;
        int i = PluginEditorActivity.requestCode;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), new coil.h_2(this$0), CoroutineStart.DEFAULT, new PluginEditorActivity$onCreate$4$2(this$0, null))
          .invokeOnCompletion(new SaveResultHandler(this$0));
        break;
      }
      case 1: {
        PluginEditorActivity this$0 = (PluginEditorActivity) activity;
        int i = PluginEditorActivity.requestCode;
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        Intent intent = new Intent(this$0, MainActivity.class);
        // 335609856 is 0x14010000, the OR of FLAG_ACTIVITY_NEW_TASK, FLAG_ACTIVITY_CLEAR_TOP and
        // FLAG_ACTIVITY_NO_ANIMATION.
        intent.addFlags(335609856);
        this$0.finish();
        this$0.startActivity(intent);

        break;
      }
      default: {
        UpdateActivity this$0 = (UpdateActivity) activity;
        int i = UpdateActivity.requestCode;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intent intent = new Intent(this$0, MainActivity.class);
        // UpdateActivity is not finished here, so it stays in the back stack under MainActivity.
        this$0.startActivity(intent);
        break;
      }
    }
  }
}
