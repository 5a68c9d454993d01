/*
 * Handles a pick from the font scale list. It shows the picked label on the fragment's button at
 * once, then writes the matching value into the rpg settings and saves them in the background.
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

internal class FontScaleSelectedListener(
    private val fragment: SettingsFragment,
    private val settings: Ref.ObjectRef<Settings>,
    private val fontScaleValues: List<String>
) : Function3<MaterialDialog, Int, CharSequence, Unit> {
  override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
    fragment.fontScaleButton.text = text
    // A new scope on Dispatchers.Default runs the write and the save after invoke returns, so the
    // button shows the new label before the stored value changes.
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Default).launch {
      // The stored value comes from fontScaleValues at the picked index through getClampedItem,
      // not from the label, so that list must be in the same order as the dialog's items.
      settings.element.rpg.put("fontScale", (SettingsHelpers.getClampedItem(fontScaleValues, -1, index)).toPrimitiveData())
      SettingsFactory.save(settings.element, null)
    }
  }
}
