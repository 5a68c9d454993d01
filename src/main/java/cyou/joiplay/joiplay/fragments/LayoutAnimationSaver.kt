/*
 * Stores the layout animation setting and saves all settings, printing any exception instead of
 * propagating it.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.commons.models.PrimitiveData
import cyou.joiplay.joiplay.models.SettingsFactory

internal suspend fun saveLayoutAnimations(disabled: Boolean) {
  try {
    val settings = JoiPlay.settings
    // The flag is stored inverted: disabled = true saves false.
    settings.app.put("layoutAnimations", PrimitiveData(null, null, !disabled))
    SettingsFactory.save(settings, null)
  } catch (e: Exception) {
    e.printStackTrace()
  }
}
