/*
 * Stores the layout mode's enum name under the "layoutMode" app setting and saves the settings.
 * Any exception is printed rather than thrown.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.commons.models.PrimitiveData
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.joiplay.models.SettingsFactory


internal fun LauncherFragment.saveLayoutMode(layoutMode: LauncherFragment.LayoutMode) {
    try {
        val settings = GameMapLoader.getSettings()
        settings.app["layoutMode"] = PrimitiveData(null, layoutMode.name, null)
        SettingsFactory.save(settings, null)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
