// Stand-in for an R8-merged class of small app lambdas (Runnables) that R8 placed in an androidx
// package, picked by kind: 21 shows the plugin editor's save error, 23 and 24 take the clear-cache
// and update services out of the foreground, 25 hides the ad banner.
package androidx.activity;

import android.app.Service;
import android.view.View;
import cyou.joiplay.joiplay.R;
import cyou.joiplay.joiplay.activities.PluginEditorActivity;

public final class h_2 implements Runnable {
    public final Object target;
    public final int kind;

    public h_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 21:
                PluginEditorActivity activity = (PluginEditorActivity) target;
                activity.showError(activity, R.string.error_could_not_save_plugins);
                return;
            case 23:
            case 24:
                ((Service) target).stopForeground(true);
                return;
            case 25:
                ((View) target).setVisibility(View.GONE);
                return;
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
