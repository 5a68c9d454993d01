package cyou.joiplay.joiplay.fragments

import app.core.SettingsHelpers
import android.view.View
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each pick in the dialog updates this button's label and stores the chosen key under "cKeyCode1"
 * in the gamepad settings.
 */
class SecondCKeyCodeChoice(
        private val view: View,
        private val settings: Ref.ObjectRef<Settings>,
        private val keyCodes: List<String>
) : Function3<MaterialDialog, Int, CharSequence, Unit> {
    override fun invoke(dialog: MaterialDialog, i: Int, text: CharSequence) {
        (view as Button).text = text
        // The settings write and save run on a background thread after the label changes.
        CoroutineScope(Dispatchers.Default).launch {
            val map = settings.element.gamepad
            map["cKeyCode1"] = SettingsHelpers.getKeyCode("KEYCODE_", keyCodes[i])

            SettingsFactory.save(settings.element, null)
        }
    }
}
