package cyou.joiplay.joiplay.fragments

import android.view.View
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.PrimitiveData
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class X1KeyCodeChoice(private val view: View, private val settings: Ref.ObjectRef<Settings>, private val keyCodes: List<String>) :
    (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {

        view as Button
        view.text = text

        CoroutineScope(Dispatchers.Default).launch {
                    val fields = settings.element.gamepad
                    // Stored under xKeyCode1; index 4 gives KEYCODE_ plus keyCodes[3], and index 0
                    // is out of range.
                    fields["xKeyCode1"] = PrimitiveData("KEYCODE_" + keyCodes[index - 1])

            // The whole settings object is saved after each single change to the gamepad map.
            SettingsFactory.save(settings.element, null)
        }
    }
}
