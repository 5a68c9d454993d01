/*
 * Handles a pick from the window size list. It shows the label on the fragment's button, then
 * writes the value for that index into the rpg settings and saves them in the background.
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

internal class WindowSizeSelectedListener(
    private val fragment: SettingsFragment,
    private val settings: Ref.ObjectRef<Settings>,
    private val windowSizeValues: List<String>
) : Function3<MaterialDialog, Int, CharSequence, Unit> {
  override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
    fragment.windowSizeButton.text = text
    // The settings write and the save run on Dispatchers.Default after this call returns, so the
    // button updates first.
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Default).launch {
      // windowSizeValues is read at the picked index through getClampedItem with -1, so its order
      // must match the items the dialog lists.
      settings.element.rpg.put("windowSize", (SettingsHelpers.getClampedItem(windowSizeValues, -1, index)).toPrimitiveData())
      SettingsFactory.save(settings.element, null)
    }
  }
}
