/*
 * Handles a pick in the opacity list dialog: the button label changes at once, and the matching
 * value is stored and saved in the background.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.Settings
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OpacityDialog(
    private val fragment: SettingsFragment,
    private val settings: Ref.ObjectRef<Settings>,
    private val opacityValues: List<String?>
) : Function3<MaterialDialog, Int, CharSequence, Unit> {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        fragment.btnOpacityButton.text = text
        // Saving runs on Dispatchers.Default, off the dialog's calling thread, in a scope not tied
        // to the fragment's lifecycle.
        CoroutineScope(Dispatchers.Default).launch {
            saveOpacity(settings, opacityValues, index)
        }
    }

}
