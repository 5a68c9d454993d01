/*
 * Lists the values the gamepad settings pickers offer; keyCodes holds letters, then digits, then
 * named keys, then F1 to F12.
 */
package cyou.joiplay.joiplay.utilities

/** Choices of the gamepad settings: key names (KeyEvent names without "KEYCODE_"), opacity and scale. */
object GamepadOptions {
    val keyCodes: List<String> = ('A'..'Z').map { it.toString() } + ('0'..'9').map { it.toString() } + listOf(
        "SPACE", "ENTER", "ESCAPE", "TAB", "DEL", "SHIFT_LEFT", "SHIFT_RIGHT", "CTRL_LEFT", "CTRL_RIGHT",
        "ALT_LEFT", "ALT_RIGHT", "DPAD_UP", "DPAD_DOWN", "DPAD_LEFT", "DPAD_RIGHT", "PAGE_UP", "PAGE_DOWN",
    ) + (1..12).map { "F$it" }

    val opacities: List<String> = (0..100 step 10).map { it.toString() }

    /**
     * Sixteen choices, from 50 to 200 in steps of 10.
     */
    val scales: List<String> = (50..200 step 10).map { it.toString() }
}
