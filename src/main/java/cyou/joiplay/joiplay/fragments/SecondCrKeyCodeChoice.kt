package cyou.joiplay.joiplay.fragments

import android.view.View
import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.Settings
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SecondCrKeyCodeChoice(
    private val view: View,
    private val settings: Ref.ObjectRef<Settings>,
    private val keyCodes: List<String?>
) : Function3<MaterialDialog, Int, CharSequence, Unit> {

    /**
     * The view must be a Button; the label updates before saving starts on Dispatchers.Default.
     */
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        (view as Button).text = text
        CoroutineScope(Dispatchers.Default).launch {
            saveSecondCrKeyCode(settings, keyCodes, index)
        }
    }

}
