/*
 * Handles a pick in the scale mode list dialog. It shows the chosen label on the fragment's scale
 * mode button. It then stores the key at the picked index under "scaleMode" in the ruffle settings
 * map and saves the Settings object on a background coroutine.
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
 * Callback for scale mode dialog selection
 */
class ScaleModeDialogCallback(
    private val fragment: SettingsFragment,
    private val settings: Ref.ObjectRef<Settings>,
    private val scaleModeKeys: List<String>
) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        fragment.ruffleScaleModeButton.text = text
        CoroutineScope(Dispatchers.Default).launch {
            // With two keys, an index of 1 stays 1, while any higher index is lowered to 1, the
            // last key.
            settings.element.ruffle["scaleMode"] = scaleModeKeys[index.coerceAtMost(scaleModeKeys.size - 1)].toPrimitiveData()
            SettingsFactory.save(settings.element, null)
        }
    }
}
