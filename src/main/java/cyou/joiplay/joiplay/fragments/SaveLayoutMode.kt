package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.models.SettingsFactory

import kotlinx.serialization.json.JsonPrimitive

/**
 * Stores the enum name under "layoutMode". A failed load or save is only printed.
 */
private fun LauncherFragment.saveLayoutMode(tmpLayout: LauncherFragment.LayoutMode) {
    try {
        val settings = JoiPlay.loadSettings()
        settings.app["layoutMode"] = JsonPrimitive(tmpLayout.name)
        SettingsFactory.save(settings, null)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
