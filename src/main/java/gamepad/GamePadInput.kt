/*
 * The player sets bridge, or its alias callbacks, and handleKeyEvent looks each key up in
 * config.keyMap; secondaryBridge and padCallbacks form a second such pair that this class only
 * stores.
 */
package gamepad

import android.view.KeyEvent
import app.listeners.KeyEventSink
import app.listeners.KeyListener

/**
 * Turns the controller's key events into the game's keys: a key in the config's keyMap is sent to
 * the player as the key it is mapped to and consumed; other keys go on to the page unchanged.
 */
class GamePadInput(val config: GamepadConfig) {
    var bridge: Any? = null
    var secondaryBridge: Any? = null
    var callbacks: Any?
        get() = bridge
        set(value) { bridge = value }
    var padCallbacks: Any?
        get() = secondaryBridge
        set(value) { secondaryBridge = value }

    fun handleKeyEvent(event: KeyEvent): Boolean {
        val mapped = config.keyMap[event.keyCode] ?: return false
        when (event.action) {
            // Presses go through KeyEventSink and releases through KeyListener. If bridge is not
            // of that type, or the action is neither, nothing is sent but the event is still
            // consumed.
            KeyEvent.ACTION_DOWN -> (bridge as? KeyEventSink)?.sendKeyDown(mapped)
            KeyEvent.ACTION_UP -> (bridge as? KeyListener)?.sendKeyUp(mapped)
        }
        return true
    }

    fun handleKey(event: KeyEvent) = handleKeyEvent(event)
}
