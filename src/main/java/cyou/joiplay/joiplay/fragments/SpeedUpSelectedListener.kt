/*
 * Handles a pick from the speed-up list. It puts the label on the fragment's button, then stores
 * the value for the picked index in the rpg settings and saves them in the background.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.options.toPrimitiveData
import cyou.joiplay.commons.models.PrimitiveData
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.launch
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref
import app.core.SettingsHelpers

internal class SpeedUpSelectedListener(
    private val fragment: SettingsFragment,
    private val settings: Ref.ObjectRef<Settings>,
    private val speedUpValues: List<String>
) : Function3<MaterialDialog, Int, CharSequence, Unit> {
  override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
    fragment.speedUpButton.text = text
    // The map write and the save run on Dispatchers.Default after this call returns, and the
    // button text is already updated by then.
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Default).launch {
      // The index is looked up in speedUpValues through getClampedItem with -1, so the stored
      // entry depends on list position and not on the shown text.
      settings.element.rpg.put("speedUp", (SettingsHelpers.getClampedItem(speedUpValues, -1, index)).toPrimitiveData())
      SettingsFactory.save(settings.element, null)
    }
  }
}
