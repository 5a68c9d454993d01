/*
 * Handles a pick in the letterbox list dialog. It first puts the chosen label on the fragment's
 * letterbox button. It then turns the key at the picked index into primitive data and stores it
 * under "letterbox" in the ruffle map of the shared Settings, then saves that Settings object.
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
 * Callback for letterbox dialog selection
 */
class LetterboxDialogCallback(
    private val fragment: SettingsFragment,
    private val settings: Ref.ObjectRef<Settings>,
    private val letterboxKeys: List<String>
) : (MaterialDialog, Int, CharSequence) -> Unit {

    /**
     * Only the upper bound of the index is clamped, so with three keys an index of 5 selects the
     * third key.
     */
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        fragment.ruffleLetterboxButton.text = text
        CoroutineScope(Dispatchers.Default).launch {
            settings.element.ruffle["letterbox"] = letterboxKeys[index.coerceAtMost(letterboxKeys.size - 1)].toPrimitiveData()
            SettingsFactory.save(settings.element, null)
        }
    }
}
