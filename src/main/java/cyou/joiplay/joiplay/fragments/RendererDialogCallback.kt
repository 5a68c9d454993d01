/*
 * Handles a pick in the ruffle renderer list dialog. It puts the chosen label on the fragment's
 * renderer button. On a background coroutine it stores the key at the picked index under "backend"
 * in the ruffle settings map and saves the Settings object.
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
 * Callback for ruffle renderer dialog selection
 */
class RendererDialogCallback(
    private val fragment: SettingsFragment,
    private val settings: Ref.ObjectRef<Settings>,
    private val rendererKeys: List<String>
) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        fragment.ruffleRendererButton.text = text
        CoroutineScope(Dispatchers.Default).launch {
            // The ruffle map key is "backend", not "renderer", so code reading this choice must
            // look it up under "backend".
            settings.element.ruffle["backend"] = rendererKeys[index.coerceAtMost(rendererKeys.size - 1)].toPrimitiveData()
            SettingsFactory.save(settings.element, null)
        }
    }
}
