/*
 * Handles a pick from the vertical screen alignment list. It shows the picked label on the
 * fragment's button, then stores the matching key in the rpg settings and saves them in the
 * background.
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

internal class VerticalScreenAlignSelectedListener(
    private val fragment: SettingsFragment,
    private val settings: Ref.ObjectRef<Settings>,
    private val verticalScreenAlignmentKeys: List<String>
) : Function3<MaterialDialog, Int, CharSequence, Unit> {
  override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
    fragment.verticalScreenAlignButton.text = text
    // A fresh scope on Dispatchers.Default does the write and the save after invoke returns, so
    // they are not ordered with other UI work.
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Default).launch {
      // What is saved is the entry of verticalScreenAlignmentKeys at the picked index, fetched
      // through getClampedItem, rather than the label text. The keys list must therefore follow
      // the dialog's item order.
      settings.element.rpg.put("verticalScreenAlign", (SettingsHelpers.getClampedItem(verticalScreenAlignmentKeys, -1, index)).toPrimitiveData())
      SettingsFactory.save(settings.element, null)
    }
  }
}
