/*
 * Applies a key-code choice to the gamepad settings. The entry for index comes from
 * getClampedItem, and putKeyCode receives it with a builder preset to KEYCODE_.
 */
package cyou.joiplay.joiplay.fragments

import app.core.SettingsHelpers
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref

internal fun saveSecondClKeyCode(settings: Ref.ObjectRef<Settings>, keyCodes: List<String?>, index: Int) {
    // Only clKeyCode1 changes; the whole Settings object from settings.element is then saved.
    SettingsHelpers.putKeyCode(StringBuilder("KEYCODE_"), SettingsHelpers.getClampedItem(keyCodes, -1, index), (settings.element.gamepad), "clKeyCode1")
    SettingsFactory.save((settings.element), null)
}
