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

internal class SecondXKeyCodeChoice(private val view: View, private val settings: Ref.ObjectRef<Settings>, private val keyCodes: List<String>) :
    (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {

        view as Button
        view.text = text

        CoroutineScope(Dispatchers.Default).launch {
                    val fields = settings.element.gamepad
                    fields["xKeyCode1"] = SettingsHelpers.getKeyCode("KEYCODE_", keyCodes[index])

            // The whole settings object is saved after each single change to the gamepad map.
            SettingsFactory.save(settings.element, null)
        }
    }
}
