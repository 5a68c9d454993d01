/*
 * Copies the storage path and every switch state from a SettingsFragment into the section maps of
 * a Settings object as PrimitiveData entries, then saves it. If no game is given, the global
 * JoiPlay.settings object is edited and saved. If a game is given, that game's stored settings are
 * edited and saved for that game; when it has none, a copy of the globals is used instead. After
 * the save, the saved notifier runs on the main dispatcher. Any exception along the way is only
 * logged, so the notifier is skipped when a step fails.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.options.toPrimitiveData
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
 * The game argument picks the target: null edits the global settings, while a game edits only that
 * game's settings.
 */
internal suspend fun saveSettingsData(fragment: SettingsFragment, game: Game?) {
  try {

    // With a null game, settings is the same object as JoiPlay.settings, so the puts below change
    // the global settings in memory even before the save runs.
    var settings = if (game == null) {
      JoiPlay.settings
    } else {
      // A game without its own saved settings starts from a copy of the global settings, so the
      // per-game values below leave the global ones as they are.
      SettingsFactory.load(game)
        ?: Json.decodeFromString(Settings.serializer(), Json.encodeToString(Settings.serializer(), JoiPlay.settings))
    }

    settings.app.apply {
      put("defFolder", fragment.storagePath.toPrimitiveData())
      // The one cheats switch is written into the app, renpy and rpg sections, so after a save all
      // three hold the same value.
      put("cheats", fragment.cheatsSwitch.isChecked.toPrimitiveData())
      put("lockscreen", fragment.lockSwitch.isChecked.toPrimitiveData())
      put("experimental", fragment.experimentalSwitch.isChecked.toPrimitiveData())
      put("contentFilter", fragment.contentFilterSwitch.isChecked.toPrimitiveData())
    }

    settings.gamepad.apply {
      put("diagonalMovement", fragment.diagonalMovementSwitch.isChecked.toPrimitiveData())
      put("hideGamepad", fragment.hideGamepadSwitch.isChecked.toPrimitiveData())
    }

    settings.renpy.apply {
      put("cheats", fragment.cheatsSwitch.isChecked.toPrimitiveData())
      put("renpy_autosave", fragment.autosaveSwitch.isChecked.toPrimitiveData())
      put("renpy_hw_video", fragment.hwVideoSwitch.isChecked.toPrimitiveData())
      put("renpy_phonesmallvariant", fragment.phonesmallvariantSwitch.isChecked.toPrimitiveData())
      put("renpy_vsync", fragment.renpyVSYNCSwitch.isChecked.toPrimitiveData())
      put("renpy_less_memory", fragment.renpyLessMemorySwitch.isChecked.toPrimitiveData())
      put("renpy_less_updates", fragment.renpyLessUpdatesSwitch.isChecked.toPrimitiveData())
      put(
        "renpy_dont_use_gl2",
        (!fragment.disableModelBasedRenderingSwitch.isChecked).toPrimitiveData()
      ) // logic is reversed for this switch
      put("renpy_recompile", fragment.recompileScriptsSwitch.isChecked.toPrimitiveData())
    }

    settings.html.apply {
      put("uselocalsaves", fragment.localSaveSwitch.isChecked.toPrimitiveData())
      put("webgl", fragment.webglSwitch.isChecked.toPrimitiveData())
      put("useServer", fragment.useServerSwitch.isChecked.toPrimitiveData())
      put("desktopMode", fragment.desktopModeSwitch.isChecked.toPrimitiveData())
      put("allowExternalModules", fragment.externalModuleSwitch.isChecked.toPrimitiveData())
    }

    settings.rpg.apply {
      put("debug", fragment.debugSwitch.isChecked.toPrimitiveData())
      put("smoothScaling", fragment.smoothScalingSwitch.isChecked.toPrimitiveData())
      put("vsync", fragment.verticalSyncSwitch.isChecked.toPrimitiveData())
      put("frameSkip", fragment.frameSkipSwitch.isChecked.toPrimitiveData())
      put("solidFonts", fragment.solidFontsSwitch.isChecked.toPrimitiveData())
      put("pathCache", fragment.pathCacheSwitch.isChecked.toPrimitiveData())
      put("prebuiltPathCache", fragment.prebuiltPathCacheSwitch.isChecked.toPrimitiveData())
      put("enablePostloadScripts", fragment.enablePostloadScriptsSwitch.isChecked.toPrimitiveData())
      put("useRuby18", fragment.ruby18Switch.isChecked.toPrimitiveData())
      put("copyText", fragment.copyTextToClipboardSwitch.isChecked.toPrimitiveData())
      put("cheats", fragment.cheatsSwitch.isChecked.toPrimitiveData())
      put("updateCoreScript", fragment.updateCoreScriptSwitch.isChecked.toPrimitiveData())
      put("useWebGL2", fragment.useWebGl2Switch.isChecked.toPrimitiveData())
      put("downscaleBitmaps", fragment.downscaleBitmapsSwitch.isChecked.toPrimitiveData())
      put("usePIXI6", fragment.usePIXI6Switch.isChecked.toPrimitiveData())
      put("fastPathEnum", fragment.fastPathEnumSwitch.isChecked.toPrimitiveData())
      // animateAutotiles stores the opposite of disableAutotilesSwitch, while essentials'
      // disableautotiles stores the switch as it is. For example, a checked switch gives
      // animateAutotiles false and disableautotiles true.
      put(
        "animateAutotiles",
        (!fragment.disableAutotilesSwitch.isChecked).toPrimitiveData()
      )
    }

    settings.essentials.apply {
      put("pokefix", fragment.pokefixSwitch.isChecked.toPrimitiveData())
      put("inorifix", fragment.inorifixSwitch.isChecked.toPrimitiveData())
      put("pokeinput", fragment.pokeinputSwitch.isChecked.toPrimitiveData())
      put("disableautotiles", fragment.disableAutotilesSwitch.isChecked.toPrimitiveData())
    }

    // Only the global path assigns the result back to JoiPlay.settings, so a per-game save leaves
    // the global object as it was.
    if (game == null) {
      JoiPlay.settings = settings
      SettingsFactory.save(settings, game)
    } else {
      SettingsFactory.save(settings, game)
    }

    // The notifier is run on the main dispatcher, and it is reached only when every step above
    // finished without throwing.
    withContext(Dispatchers.Main) {
      SettingsFragmentSavedNotifier(fragment)()
    }
  } catch (e: Exception) {
    // Failures are logged with the full stack trace under a "Launcher" prefix and are not
    // rethrown. The caller can tell a failed save from a successful one only by the missing
    // notification.
    logMessage("Launcher : ${Log.getStackTraceString(e)}")
  }
}
