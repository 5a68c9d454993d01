package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.Settings
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Takes the fragment rather than a view so it can reach clButton1.
 */
internal class SecondClKeyCodeChoice(
    private val fragment: SettingsFragment,
    private val settings: Ref.ObjectRef<Settings>,
    private val keyCodes: List<String?>
) : Function3<MaterialDialog, Int, CharSequence, Unit> {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        // The label is set on the calling thread; only the save moves to Dispatchers.Default.
        fragment.clButton1.text = text
        CoroutineScope(Dispatchers.Default).launch {
            saveSecondClKeyCode(settings, keyCodes, index)
        }
    }
}
