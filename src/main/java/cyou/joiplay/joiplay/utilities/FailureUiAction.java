// Small main-thread actions after a failed background job, picked by kind: 21 shows the plugin
// editor's save error, 23 and 24 take the clear-cache and update services out of the foreground,
// 25 hides the ad banner.
package cyou.joiplay.joiplay.utilities;

import android.app.Service;
import android.view.View;
import cyou.joiplay.joiplay.R;
import cyou.joiplay.joiplay.activities.PluginEditorActivity;

/**
 * run casts target according to kind, so a target of the wrong type throws ClassCastException on
 * whichever thread runs the action.
 */
public final class FailureUiAction implements Runnable {
    public final Object target;
    public final int kind;

    public FailureUiAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 21:
                PluginEditorActivity activity = (PluginEditorActivity) target;
                // The activity is both the receiver and the context passed to its own error
                // display.
                activity.showError(activity, R.string.error_could_not_save_plugins);
                return;
            case 23:
            // Passing true also removes the foreground notification.
            case 24:
                ((Service) target).stopForeground(true);
                return;
            case 25:
                ((View) target).setVisibility(View.GONE);
                return;
            default:
                // Only the kinds above are valid; any other value throws when run, not when
                // constructed.
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
