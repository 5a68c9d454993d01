/*
 * Handles a pick from a MaterialDialog list: it labels the fragment's clButton with the chosen
 * text, then stores the matching key code as "clKeyCode" in the gamepad settings and saves them.
 */
package cyou.joiplay.joiplay.fragments

import app.core.SettingsHelpers
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ClKeyCodeChoice(private val fragment: SettingsFragment, private val settings: Ref.ObjectRef<Settings>, private val keyCodes: List<String>) :
    (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {

        fragment.clButton.text = text

        CoroutineScope(Dispatchers.Default).launch {
            val fields = settings.element.gamepad
            // keyCodes must follow the dialog's item order; index 2 reads keyCodes[2], so a
            // shorter list throws inside the coroutine.
            fields["clKeyCode"] = SettingsHelpers.getKeyCode("KEYCODE_", keyCodes[index])

            SettingsFactory.save(settings.element, null)
        }
    }
}
