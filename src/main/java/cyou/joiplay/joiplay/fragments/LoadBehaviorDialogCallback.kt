/*
 * Handles a pick in the load behavior list dialog. The chosen label goes onto the fragment's load
 * behavior button straight away. The key at the same index is then stored under "loadBehavior" in
 * the ruffle settings map, and the whole Settings object is saved.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.options.toPrimitiveData
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callback for load behavior dialog selection
 */
class LoadBehaviorDialogCallback(
    private val fragment: SettingsFragment,
    private val settings: Ref.ObjectRef<Settings>,
    private val loadBehaviorKeys: List<String>
) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        fragment.ruffleLoadBehaviorButton.text = text
        // The label changes on the calling thread, while the map write and save run later on
        // Dispatchers.Default, so they can finish after invoke has returned.
        CoroutineScope(Dispatchers.Default).launch {
            settings.element.ruffle["loadBehavior"] = loadBehaviorKeys[index.coerceAtMost(loadBehaviorKeys.size - 1)].toPrimitiveData()
            SettingsFactory.save(settings.element, null)
        }
    }
}
