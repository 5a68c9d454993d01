/*
 * Bridges host listeners to TyranoActivity: key codes arrive as up or down events and are
 * dispatched to the activity's WebView, and a close request finishes the activity.
 */
package cyou.joiplay.joiplay.html;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import app.listeners.ActivityCloseListener;
import app.listeners.KeyEventSink;
import app.listeners.KeyListener;

public final class TyranoHostCallbacks implements KeyListener, ActivityCloseListener, KeyEventSink {
    public final TyranoActivity activity;

    public TyranoHostCallbacks(TyranoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void sendKeyUp(int keyCode) {
        TyranoActivity self = activity;
        Intrinsics.checkNotNullParameter(self, "this$0");
        WebView webView = self.webview;
        // The activity's webview is set late. A call that arrives before it is assigned throws
        // UninitializedPropertyAccessException instead of dispatching.
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webview");
            throw null;
        }
        // The event carries only an action and a key code, with no meta state or repeat count.
        webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Override
    public final void sendKeyDown(int keyCode) {
        TyranoActivity self = activity;
        Intrinsics.checkNotNullParameter(self, "this$0");
        WebView webView = self.webview;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webview");
            throw null;
        }
        webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Override
    public final void closeActivity() {
        Activity self = activity;
        Intrinsics.checkNotNullParameter(self, "this$0");
        self.finish();
    }

}
