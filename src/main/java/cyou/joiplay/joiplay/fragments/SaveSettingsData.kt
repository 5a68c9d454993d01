package cyou.joiplay.joiplay.fragments

import android.util.Log
import cyou.joiplay.commons.models.Game
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.utilities.AppUtils.logMessage
import cyou.joiplay.commons.models.PrimitiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Copies every switch state on the fragment into the settings sections, saves them, then finishes
 * on the main thread. Any exception is logged and swallowed, so finishSettingsSave is skipped on
 * failure.
 */
internal suspend fun saveSettingsData(fragment: SettingsFragment, game: Game?) {
  try {

    var settings = if (game == null) {
      JoiPlay.settings
    } else {
      // A game without its own saved settings starts from a copy of the global settings, so the
      // per-game values below leave the global ones as they are.
      SettingsFactory.load(game)
        ?: Json.decodeFromString(Settings.serializer(), Json.encodeToString(Settings.serializer(), JoiPlay.settings))
    }

    settings.app.apply {
      put("defFolder", PrimitiveData.ofString(fragment.storagePath))
      // The same cheats switch is also written to the renpy and rpg sections, so all three keys
      // always match.
      put("cheats", PrimitiveData.ofBoolean(fragment.cheatsSwitch.isChecked))
      put("lockscreen", PrimitiveData.ofBoolean(fragment.lockSwitch.isChecked))
      put("experimental", PrimitiveData.ofBoolean(fragment.experimentalSwitch.isChecked))
      put("contentFilter", PrimitiveData.ofBoolean(fragment.contentFilterSwitch.isChecked))
    }

    settings.gamepad.apply {
      put("diagonalMovement", PrimitiveData.ofBoolean(fragment.diagonalMovementSwitch.isChecked))
      put("hideGamepad", PrimitiveData.ofBoolean(fragment.hideGamepadSwitch.isChecked))
    }

    settings.renpy.apply {
      put("cheats", PrimitiveData.ofBoolean(fragment.cheatsSwitch.isChecked))
      put("renpy_autosave", PrimitiveData.ofBoolean(fragment.autosaveSwitch.isChecked))
      put("renpy_hw_video", PrimitiveData.ofBoolean(fragment.hwVideoSwitch.isChecked))
      put("renpy_phonesmallvariant", PrimitiveData.ofBoolean(fragment.phonesmallvariantSwitch.isChecked))
      put("renpy_vsync", PrimitiveData.ofBoolean(fragment.renpyVSYNCSwitch.isChecked))
      put("renpy_less_memory", PrimitiveData.ofBoolean(fragment.renpyLessMemorySwitch.isChecked))
      put("renpy_less_updates", PrimitiveData.ofBoolean(fragment.renpyLessUpdatesSwitch.isChecked))
      put(
        "renpy_dont_use_gl2",
        PrimitiveData.ofBoolean(!fragment.disableModelBasedRenderingSwitch.isChecked)
      ) // logic is reversed for this switch
      put("renpy_recompile", PrimitiveData.ofBoolean(fragment.recompileScriptsSwitch.isChecked))
    }

    settings.html.apply {
      put("uselocalsaves", PrimitiveData.ofBoolean(fragment.localSaveSwitch.isChecked))
      put("webgl", PrimitiveData.ofBoolean(fragment.webglSwitch.isChecked))
      put("useServer", PrimitiveData.ofBoolean(fragment.useServerSwitch.isChecked))
      put("desktopMode", PrimitiveData.ofBoolean(fragment.desktopModeSwitch.isChecked))
      put("allowExternalModules", PrimitiveData.ofBoolean(fragment.externalModuleSwitch.isChecked))
    }

    settings.rpg.apply {
      put("debug", PrimitiveData.ofBoolean(fragment.debugSwitch.isChecked))
      put("smoothScaling", PrimitiveData.ofBoolean(fragment.smoothScalingSwitch.isChecked))
      put("vsync", PrimitiveData.ofBoolean(fragment.verticalSyncSwitch.isChecked))
      put("frameSkip", PrimitiveData.ofBoolean(fragment.frameSkipSwitch.isChecked))
      put("solidFonts", PrimitiveData.ofBoolean(fragment.solidFontsSwitch.isChecked))
      put("pathCache", PrimitiveData.ofBoolean(fragment.pathCacheSwitch.isChecked))
      put("prebuiltPathCache", PrimitiveData.ofBoolean(fragment.prebuiltPathCacheSwitch.isChecked))
      put("enablePostloadScripts", PrimitiveData.ofBoolean(fragment.enablePostloadScriptsSwitch.isChecked))
      put("useRuby18", PrimitiveData.ofBoolean(fragment.ruby18Switch.isChecked))
      put("copyText", PrimitiveData.ofBoolean(fragment.copyTextToClipboardSwitch.isChecked))
      put("cheats", PrimitiveData.ofBoolean(fragment.cheatsSwitch.isChecked))
      put("updateCoreScript", PrimitiveData.ofBoolean(fragment.updateCoreScriptSwitch.isChecked))
      put("useWebGL2", PrimitiveData.ofBoolean(fragment.useWebGl2Switch.isChecked))
      put("downscaleBitmaps", PrimitiveData.ofBoolean(fragment.downscaleBitmapsSwitch.isChecked))
      put("usePIXI6", PrimitiveData.ofBoolean(fragment.usePIXI6Switch.isChecked))
      put("fastPathEnum", PrimitiveData.ofBoolean(fragment.fastPathEnumSwitch.isChecked))
      // This key is the inverse of the same switch that sets disableautotiles in the essentials
      // section, so the two keys always hold opposite values.
      put(
        "animateAutotiles",
        PrimitiveData.ofBoolean(!fragment.disableAutotilesSwitch.isChecked)
      )
    }

    settings.essentials.apply {
      put("pokefix", PrimitiveData.ofBoolean(fragment.pokefixSwitch.isChecked))
      put("inorifix", PrimitiveData.ofBoolean(fragment.inorifixSwitch.isChecked))
      put("pokeinput", PrimitiveData.ofBoolean(fragment.pokeinputSwitch.isChecked))
      put("disableautotiles", PrimitiveData.ofBoolean(fragment.disableAutotilesSwitch.isChecked))
    }

    // Only the global case replaces JoiPlay.settings in memory. A per-game save leaves it
    // untouched.
    if (game == null) {
      JoiPlay.settings = settings
      SettingsFactory.save(settings, game)
    } else {
      SettingsFactory.save(settings, game)
    }

    // finishSettingsSave works on the fragment, so it runs on the main dispatcher, and only after
    // the save returned.
    withContext(Dispatchers.Main) {
      SettingsFragmentSavedNotifier(fragment)()
    }
  } catch (e: Exception) {
    logMessage("Launcher : ${Log.getStackTraceString(e)}")
  }
}
