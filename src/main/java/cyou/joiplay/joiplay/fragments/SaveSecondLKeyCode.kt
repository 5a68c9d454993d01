package cyou.joiplay.joiplay.fragments

import app.core.SettingsHelpers
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref

suspend fun saveSecondLKeyCode(
        settings: Ref.ObjectRef<Settings>,
        keyCodes: List<String>,
        i: Int
) {
    val map = settings.element.gamepad
    map["lKeyCode1"] = SettingsHelpers.getKeyCode("KEYCODE_", keyCodes[i])

    SettingsFactory.save(settings.element, null)
}
