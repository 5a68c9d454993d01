/*
 * Handles a pick in the screen-timeout dialog. The button takes the chosen label at once, and a
 * background coroutine then writes the matching timeout into the shared settings and saves them.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.PrimitiveData
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SettingsFragmentScreenTimeoutAction(
    private val fragment: SettingsFragment,
    private val settings: Ref.ObjectRef<Settings>,
    private val timeoutMap: Map<String, Int>
) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        fragment.screenTimeoutButton.text = text
        // A label missing from timeoutMap stores a timeout of 0.
        CoroutineScope(Dispatchers.Default).launch {
            // The timeout is looked up by the label chosen in the dialog
            settings.element.app["screenTimeout"] = PrimitiveData(
                timeoutMap[text.toString()] ?: 0, null, null,
            )
            // Saving after the write keeps the new timeout in what is persisted.
            SettingsFactory.save(settings.element, null)
        }
    }

}
