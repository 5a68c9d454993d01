/*
 * Same flow for crKeyCode1: getClampedItem supplies the chosen entry, and putKeyCode writes it
 * into settings.element.gamepad using a builder that already holds KEYCODE_.
 */
package cyou.joiplay.joiplay.fragments

import app.core.SettingsHelpers
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref

internal fun saveSecondCrKeyCode(settings: Ref.ObjectRef<Settings>, keyCodes: List<String?>, index: Int) {
    // The save follows the write so that it includes the new crKeyCode1 value.
    SettingsHelpers.putKeyCode(StringBuilder("KEYCODE_"), SettingsHelpers.getClampedItem(keyCodes, -1, index), (settings.element.gamepad), "crKeyCode1")
    SettingsFactory.save((settings.element), null)
}
