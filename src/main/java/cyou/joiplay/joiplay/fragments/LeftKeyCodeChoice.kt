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

internal class LeftKeyCodeChoice(private val view: View, private val settings: Ref.ObjectRef<Settings>, private val keyCodes: List<String>) :
    (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {

        // Throws ClassCastException unless view is a Button; the cast lets the next line set its
        // text.
        view as Button
        view.text = text

        CoroutineScope(Dispatchers.Default).launch {
            // Index 1 stores KEYCODE_ plus keyCodes[0]; index 0 throws here, off the calling
            // thread.
            val fields = settings.element.gamepad
            // The chosen list position is one ahead of its entry in keyCodes
            fields["lKeyCode"] = PrimitiveData("KEYCODE_" + keyCodes[index - 1])

            SettingsFactory.save(settings.element, null)
        }
    }
}
