/*
 * Handles a pick in the quality list dialog. It shows the chosen label on the fragment's quality
 * button. It then stores the key at the picked index under "quality" in the ruffle settings map
 * and saves the Settings object.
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
 * Callback for quality dialog selection
 */
class QualityDialogCallback(
    private val fragment: SettingsFragment,
    private val settings: Ref.ObjectRef<Settings>,
    private val qualityKeys: List<String>
) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        fragment.ruffleQualityButton.text = text
        CoroutineScope(Dispatchers.Default).launch {
            // The ref's element is read inside the coroutine, so the key is written to whichever
            // Settings object the ref holds when the coroutine runs.
            settings.element.ruffle["quality"] = qualityKeys[index.coerceAtMost(qualityKeys.size - 1)].toPrimitiveData()
            SettingsFactory.save(settings.element, null)
        }
    }
}
