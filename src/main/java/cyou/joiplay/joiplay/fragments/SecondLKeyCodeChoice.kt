package cyou.joiplay.joiplay.fragments

import android.view.View
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.Settings
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The view must be a Button, or invoke throws ClassCastException.
 */
internal class SecondLKeyCodeChoice(
    private val view: View,
    private val settings: Ref.ObjectRef<Settings>,
    private val keyCodes: List<String>
) : Function3<MaterialDialog, Int, CharSequence, Unit> {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        (view as Button).text = text
        // The save runs off the main thread in a scope nothing cancels.
        CoroutineScope(Dispatchers.Default).launch {
            saveSecondLKeyCode(settings, keyCodes, index)
        }
    }
}
