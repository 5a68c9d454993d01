// Stand-in, under its shrunk name, for the players' screen-timeout helper (not a Play services
// class): keeps the screen on while a game runs and lets it turn off after the given number of
// minutes. d is the Timer, which the players cancel when they close.
package com.google.android.gms.measurement.internal;

import android.app.Activity;
import android.view.WindowManager;
import java.util.Timer;
import java.util.TimerTask;

public final class q5_2 {
    public final Object d = new Timer(true);

    public q5_2(final Activity activity, int minutes) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((Timer) d).schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
            }
        }, minutes * 60000L);
    }
}
