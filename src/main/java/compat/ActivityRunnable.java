/*
 * Holds an activity, a kind code and one argument unchanged until run, which dispatches on kind;
 * every kind other than 18 is a no-op.
 */
package compat;

import android.webkit.WebView;

import cyou.joiplay.joiplay.html.HTMLActivity;
import cyou.joiplay.joiplay.html.HtmlWebViewClient;

/** A task posted to an activity's UI thread; kind 18 injects the HTML player's scripts. */
public final class ActivityRunnable implements Runnable {
    public final Object activity;
    public final int kind;
    public final Object argument;

    public ActivityRunnable(Object activity, int kind, Object argument) {
        this.activity = activity;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Both casts throw ClassCastException if activity or argument has another type.
        if (kind == 18) HtmlWebViewClient.injectScripts((HTMLActivity) activity, (WebView) argument);
    }
}
