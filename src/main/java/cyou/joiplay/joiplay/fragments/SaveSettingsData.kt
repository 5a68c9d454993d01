package cyou.joiplay.joiplay.fragments

import android.util.Log
import cyou.joiplay.commons.models.Game
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.utilities.AppUtils.logMessage
import kotlin.jvm.internal.l_2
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
      put("defFolder", l_2.c0(fragment.storagePath))
      // The same cheats switch is also written to the renpy and rpg sections, so all three keys
      // always match.
      put("cheats", l_2.d0(fragment.cheatsSwitch.isChecked))
      put("lockscreen", l_2.d0(fragment.lockSwitch.isChecked))
      put("experimental", l_2.d0(fragment.experimentalSwitch.isChecked))
      put("contentFilter", l_2.d0(fragment.contentFilterSwitch.isChecked))
    }

    settings.gamepad.apply {
      put("diagonalMovement", l_2.d0(fragment.diagonalMovementSwitch.isChecked))
      put("hideGamepad", l_2.d0(fragment.hideGamepadSwitch.isChecked))
    }

    settings.renpy.apply {
      put("cheats", l_2.d0(fragment.cheatsSwitch.isChecked))
      put("renpy_autosave", l_2.d0(fragment.autosaveSwitch.isChecked))
      put("renpy_hw_video", l_2.d0(fragment.hwVideoSwitch.isChecked))
      put("renpy_phonesmallvariant", l_2.d0(fragment.phonesmallvariantSwitch.isChecked))
      put("renpy_vsync", l_2.d0(fragment.renpyVSYNCSwitch.isChecked))
      put("renpy_less_memory", l_2.d0(fragment.renpyLessMemorySwitch.isChecked))
      put("renpy_less_updates", l_2.d0(fragment.renpyLessUpdatesSwitch.isChecked))
      put(
        "renpy_dont_use_gl2",
        l_2.d0(!fragment.disableModelBasedRenderingSwitch.isChecked)
      ) // logic is reversed for this switch
      put("renpy_recompile", l_2.d0(fragment.recompileScriptsSwitch.isChecked))
    }

    settings.html.apply {
      put("uselocalsaves", l_2.d0(fragment.localSaveSwitch.isChecked))
      put("webgl", l_2.d0(fragment.webglSwitch.isChecked))
      put("useServer", l_2.d0(fragment.useServerSwitch.isChecked))
      put("desktopMode", l_2.d0(fragment.desktopModeSwitch.isChecked))
      put("allowExternalModules", l_2.d0(fragment.externalModuleSwitch.isChecked))
    }

    settings.rpg.apply {
      put("debug", l_2.d0(fragment.debugSwitch.isChecked))
      put("smoothScaling", l_2.d0(fragment.smoothScalingSwitch.isChecked))
      put("vsync", l_2.d0(fragment.verticalSyncSwitch.isChecked))
      put("frameSkip", l_2.d0(fragment.frameSkipSwitch.isChecked))
      put("solidFonts", l_2.d0(fragment.solidFontsSwitch.isChecked))
      put("pathCache", l_2.d0(fragment.pathCacheSwitch.isChecked))
      put("prebuiltPathCache", l_2.d0(fragment.prebuiltPathCacheSwitch.isChecked))
      put("enablePostloadScripts", l_2.d0(fragment.enablePostloadScriptsSwitch.isChecked))
      put("useRuby18", l_2.d0(fragment.ruby18Switch.isChecked))
      put("copyText", l_2.d0(fragment.copyTextToClipboardSwitch.isChecked))
      put("cheats", l_2.d0(fragment.cheatsSwitch.isChecked))
      put("updateCoreScript", l_2.d0(fragment.updateCoreScriptSwitch.isChecked))
      put("useWebGL2", l_2.d0(fragment.useWebGl2Switch.isChecked))
      put("downscaleBitmaps", l_2.d0(fragment.downscaleBitmapsSwitch.isChecked))
      put("usePIXI6", l_2.d0(fragment.usePIXI6Switch.isChecked))
      put("fastPathEnum", l_2.d0(fragment.fastPathEnumSwitch.isChecked))
      // This key is the inverse of the same switch that sets disableautotiles in the essentials
      // section, so the two keys always hold opposite values.
      put(
        "animateAutotiles",
        l_2.d0(!fragment.disableAutotilesSwitch.isChecked)
      )
    }

    settings.essentials.apply {
      put("pokefix", l_2.d0(fragment.pokefixSwitch.isChecked))
      put("inorifix", l_2.d0(fragment.inorifixSwitch.isChecked))
      put("pokeinput", l_2.d0(fragment.pokeinputSwitch.isChecked))
      put("disableautotiles", l_2.d0(fragment.disableAutotilesSwitch.isChecked))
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
