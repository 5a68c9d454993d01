/*
 * Writes the chosen key code into the gamepad's "zKeyCode" setting, then persists the whole
 * settings object.
 */
package cyou.joiplay.joiplay.fragments

import app.core.SettingsHelpers
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref

class SaveZKeyCode(
    private val settings: Ref.ObjectRef<Settings>,
    private val keyCodes: List<String>,
    private val index: Int
) {
    fun save() {
        SettingsHelpers.putKeyCode(
            StringBuilder("KEYCODE_"),
            SettingsHelpers.clampedGet(keyCodes, -1, index),
            settings.element.gamepad,
            "zKeyCode"
        )
        // This runs after putKeyCode, so the saved settings already hold the new binding.
        SettingsFactory.save(settings.element, null)
    }
}
