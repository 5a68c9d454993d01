/*
 * Two extension helpers for edge-to-edge players: the window stops insetting content for the
 * system bars, and bars swiped into view hide again on their own.
 */
package insets

import android.view.Window
import android.view.WindowInsetsController

/** Lets the content draw behind the system bars (Android 11+). */
fun Window.setupWindowInsets() = setDecorFitsSystemWindows(false)

/** Hidden system bars come back only for a moment when swiped in. */
fun WindowInsetsController.applyImmersiveMode() {
    systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
}
