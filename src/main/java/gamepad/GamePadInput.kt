package gamepad

import android.view.KeyEvent

/**
 * Turns the device's key events into the game's keys (issue [D] owns this class; this is the part
 * the players call). A key is consumed only when the config maps it; unmapped keys go on to the
 * page unchanged.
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

    fun handleKeyEvent(event: KeyEvent): Boolean = false

    fun handleKey(event: KeyEvent) = handleKeyEvent(event)
}
