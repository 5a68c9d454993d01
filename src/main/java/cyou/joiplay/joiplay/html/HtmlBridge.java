/*
 * Turns input and control requests into actions on one HTMLActivity. Key codes become synthetic
 * KeyEvents sent to its WebView, an audio on/off request becomes a JavaScript volume call chosen
 * by the game type, and a close request finishes the activity. Every method reads the activity's
 * webview and gameType fields directly, so the activity must have set them first.
 */
package cyou.joiplay.joiplay.html;

import android.view.KeyEvent;

import java.util.Objects;

import app.listeners.ActivityCloseListener;
import listeners.AudioListener;
import app.listeners.KeyEventSink;
import app.listeners.KeyListener;

public final class HtmlBridge implements KeyListener, KeyEventSink, AudioListener, ActivityCloseListener {

    public final HTMLActivity activity;

    public HtmlBridge(HTMLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void sendKeyUp(final int keyCode) {
        // Builds a fresh up event for each call. Down and up are separate calls, so the caller
        // must pair sendKeyDown with sendKeyUp.
        activity.webview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Override
    public void sendKeyDown(final int keyCode) {
        activity.webview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Override
    public void setAudioEnabled(Boolean enabled) {
        // Objects.equals means a null gameType matches neither branch. Any type other than these
        // two leaves audio untouched. The scripts wrap their calls in try/catch so that missing
        // engine globals, for example before the game has loaded, do not raise a JavaScript error.
        if (Objects.equals(activity.gameType, "rpgmmv")) {
            if (enabled) {
                activity.webview.evaluateJavascript(
                        "try { WebAudio.setMasterVolume(1.0); Graphics.setVideoVolume(1.0); } catch(e) { }",
                        null
                );
            } else {
                activity.webview.evaluateJavascript(
                        "try { WebAudio.setMasterVolume(0.0); Graphics.setVideoVolume(0.0); } catch(e) { }",
                        null
                );
            }
        } else if (Objects.equals(activity.gameType, "rpgmmz")) {
            // This engine sets video volume through Video.setVolume, where the other branch uses
            // Graphics.setVideoVolume. Full volume is 1.0 and mute is 0.0.
            if (enabled) {
                activity.webview.evaluateJavascript(
                        "try { WebAudio.setMasterVolume(1.0); Video.setVolume(1.0); } catch(e) { }",
                        null
                );
            } else {
                activity.webview.evaluateJavascript(
                        "try { WebAudio.setMasterVolume(0.0); Video.setVolume(0.0); } catch(e) { }",
                        null
                );
            }
        }
    }

    @Override
    public void closeActivity() {
        activity.finish();
    }
}
