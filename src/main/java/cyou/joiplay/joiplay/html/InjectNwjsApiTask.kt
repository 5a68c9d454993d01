/*
 * After a two-second wait on a background thread, sends a single O key-down to the activity's
 * WebView from the UI thread.
 */
package cyou.joiplay.joiplay.html

import android.view.KeyEvent
import android.view.inputmethod.BaseInputConnection

fun sendInjectionKey(activity: HTMLActivity) {
	// The connection is created with fullEditor false, and only ACTION_DOWN is sent, with no
	// matching key-up.
	val inputConnection = BaseInputConnection(activity.webview, false)
	inputConnection.sendKeyEvent(
		KeyEvent(
			KeyEvent.ACTION_DOWN,
			KeyEvent.KEYCODE_O
		)
	)
}

class InjectNwjsApiTask(val activity: HTMLActivity) {
	fun run() {
		// Blocks the calling thread for 2000 ms, so run must not be called on the UI thread.
		Thread.sleep(2000)
		activity.runOnUiThread {
			sendInjectionKey(activity)
		}
	}
}
