package cyou.joiplay.joiplay.fragments

import app.core.SettingsHelpers
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref

/**
 * Reads settings.element at call time, so the Settings assigned last is the one updated and saved.
 */
internal fun saveSecondRKeyCode(settings: Ref.ObjectRef<Settings>, keyCodes: List<String?>, index: Int) {
    SettingsHelpers.putKeyCode(StringBuilder("KEYCODE_"), SettingsHelpers.getClampedItem(keyCodes, -1, index), (settings.element.gamepad), "rKeyCode1")
    SettingsFactory.save((settings.element), null)
}
