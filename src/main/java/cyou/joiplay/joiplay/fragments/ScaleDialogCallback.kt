/*
 * Handles a pick in the scale list dialog. It sets the chosen label on the fragment's scale
 * button. In the background it stores the value at the picked index under "scale" in the ruffle
 * settings map and then saves the Settings object.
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
 * Callback for scale dialog selection
 */
class ScaleDialogCallback(
    private val fragment: SettingsFragment,
    private val settings: Ref.ObjectRef<Settings>,
    private val scaleValues: List<String>
) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        fragment.btnScaleButton.text = text
        CoroutineScope(Dispatchers.Default).launch {
            settings.element.ruffle["scale"] = scaleValues[index.coerceAtMost(scaleValues.size - 1)].toPrimitiveData()
            // Each pick saves the whole Settings object, so any other pending changes to it are
            // written as well.
            SettingsFactory.save(settings.element, null)
        }
    }
}
