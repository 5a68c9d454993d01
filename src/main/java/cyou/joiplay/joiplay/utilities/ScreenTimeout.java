// The players' screen-timeout helper: keeps the screen on while a game runs and lets it turn off
// after the given number of minutes. The players cancel its timer when they close.
package cyou.joiplay.joiplay.utilities;

import android.app.Activity;
import android.view.WindowManager;
import java.util.Timer;
import java.util.TimerTask;

public final class ScreenTimeout {
    /**
     * A daemon timer, so a pending timeout never keeps the process alive; cancelling the timer
     * discards the clear-flag task.
     */
    public final Timer timer = new Timer(true);

    public ScreenTimeout(final Activity activity, int minutes) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The task fires once after minutes times 60000 ms, computed in long arithmetic (5 gives
        // 300000 ms); the flag change is sent back to the UI thread, which owns the window.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
            }
        }, minutes * 60000L);
    }
}
