/*
 * Clears the rpg custom font entry and saves the settings for the fragment's selected game when a
 * dialog calls it.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.options.toPrimitiveData
import cyou.joiplay.commons.models.PrimitiveData
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref

internal class CustomFontResetListener(
    private val settings: Ref.ObjectRef<Settings>,
    private val fragment: SettingsFragment
) : Function1<MaterialDialog, Unit> {
  override fun invoke(dialog: MaterialDialog) {
    // The Settings is read from the shared holder at call time, so this changes whatever Settings
    // the holder has when the dialog fires.
    settings.element.rpg.put("customFont", "".toPrimitiveData())
    SettingsFactory.save(settings.element, fragment.selectedGame)
  }
}
