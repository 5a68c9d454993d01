package cyou.joiplay.joiplay.fragments

import cyou.joiplay.commons.models.PrimitiveData
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref

suspend fun saveKeyCode35(
        settings: Ref.ObjectRef<Settings>,
        keyCodes: List<String>,
        i: Int
) {
    val map = settings.element.gamepad
    // i is 1-based: i = 1 stores "KEYCODE_" + keyCodes[0], and i = 0 throws.
    map["lKeyCode1"] = PrimitiveData("KEYCODE_" + keyCodes[i - 1])

    SettingsFactory.save(settings.element, null)
}
