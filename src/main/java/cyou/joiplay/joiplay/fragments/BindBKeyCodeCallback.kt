/*
 * Updates the button label from a dialog choice and stores the chosen B key code in the
 * background.
 */
package cyou.joiplay.joiplay.fragments

import android.view.View
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.launch
import cyou.joiplay.commons.models.Settings
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class BindBKeyCodeCallback(
    private val view: View,
    private val settings: Ref.ObjectRef<Settings>,
    private val keyCodes: List<String>
) : (MaterialDialog, Int, CharSequence) -> Unit {
    /**
     * The label changes at once, while the save runs later on Dispatchers.Default and reads
     * settings.element as it is then. A view that is not a Button makes the cast throw before any
     * save.
     */
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        (view as Button).text = text
        // Launch a coroutine that stores the chosen key code
        CoroutineScope(Dispatchers.Default).launch {
            SaveBKeyCode(settings, keyCodes, index).save()
        }
    }
}
