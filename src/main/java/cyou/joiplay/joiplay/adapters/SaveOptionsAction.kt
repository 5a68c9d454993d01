/*
 * Builds a dialog callback that writes each option's primitive value into the settings section
 * named by its parent, then saves the result for the option set's game.
 */
package cyou.joiplay.joiplay.adapters

import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.options.Options

internal fun saveOptionsAction(options: Options): (MaterialDialog) -> Unit = { _ ->
    val settings = SettingsFactory.load(options.game) ?: SettingsFactory.load()
    for (option in options.optionMap.values) {
        val name = option.name
        // A parent matching none of these sections is skipped, and a repeated name within one
        // section keeps only the last value.
        when (option.parent) {
            "app" -> settings.app[name] = Options.toPrimitiveData(option)
            "essentials" -> settings.essentials[name] = Options.toPrimitiveData(option)
            "gamepad" -> settings.gamepad[name] = Options.toPrimitiveData(option)
            "html" -> settings.html[name] = Options.toPrimitiveData(option)
            "renpy" -> settings.renpy[name] = Options.toPrimitiveData(option)
            "rpg" -> settings.rpg[name] = Options.toPrimitiveData(option)
            "ruffle" -> settings.ruffle[name] = Options.toPrimitiveData(option)
            "others" -> settings.others[name] = Options.toPrimitiveData(option)
        }
    }
    Log.d("Options", settings.toString())
    SettingsFactory.save(settings, options.game)
}
