/*
 * Stores the absolute path of the file picked in a dialog as the rpg custom font, then saves the
 * settings for the fragment's selected game.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.options.toPrimitiveData
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.selectedFile
import cyou.joiplay.commons.models.PrimitiveData
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref

internal class CustomFontSelectedListener(
    private val settings: Ref.ObjectRef<Settings>,
    private val fragment: SettingsFragment
) : Function1<MaterialDialog, Unit> {
  override fun invoke(dialog: MaterialDialog) {
    // If no file was picked, nothing is written or saved, so the earlier font entry stays.
    if (dialog.selectedFile() != null) {
      val rpg: MutableMap<String, PrimitiveData> = settings.element.rpg
      val selectedFile = dialog.selectedFile()
      // selectedFile is read a second time here, and the empty-string fallback is used only if
      // that second read is null.
      rpg.put("customFont", (selectedFile?.absolutePath ?: "").toPrimitiveData())
      SettingsFactory.save(settings.element, fragment.selectedGame)
    }
  }
}
