package cyou.joiplay.joiplay.fragments

import android.view.View
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.Settings
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SecondRKeyCodeChoice(
    private val view: View,
    private val settings: Ref.ObjectRef<Settings>,
    private val keyCodes: List<String?>
) : Function3<MaterialDialog, Int, CharSequence, Unit> {

    /**
     * The button label is set at once on the calling thread, before the background save.
     */
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        (view as Button).text = text
        // This scope has no owner, so leaving the screen never cancels the pending save.
        CoroutineScope(Dispatchers.Default).launch {
            saveSecondRKeyCode(settings, keyCodes, index)
        }
    }
}
