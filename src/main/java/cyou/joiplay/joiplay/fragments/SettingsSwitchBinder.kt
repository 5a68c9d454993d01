/*
 * Fills the settings screen from stored settings, or hands a dialog holder and context to
 * TitlePathResolver.showPathError, depending on the integer kind given at construction. Nothing is
 * checked before casting, so a kind that does not match the types of target and source fails with
 * ClassCastException inside run. For settings, each switch reads one key from a section of
 * Settings (app, html, renpy, rpg, essentials, gamepad). A missing key falls back to a literal or
 * to a default field of the fragment. As a Runnable, the thread it runs on is chosen by whoever
 * schedules it.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import cyou.joiplay.commons.models.Settings
import kotlin.jvm.internal.Ref

/**
 * Kind 0 shows the launcher's title dialog; any other kind loads the stored
 * settings into the switches of the settings screen.
 */
class SettingsSwitchBinder(private val target: Any?, private val kind:Int, private val source: Any?) : Runnable {

    /**
     * All input comes from the constructor fields, so the caller must pair kind 0 with an
     * ObjectRef target and a Context source, and any other kind with a SettingsFragment target and
     * a Settings source.
     */
    override fun run() {
        if(kind==0){
            val progressDialog = target as Ref.ObjectRef<*>
            val context = source as Context
            // The generic cast is unchecked because of erasure, so a wrong element type inside the
            // ObjectRef only surfaces later, where the dialog is read.
            TitlePathResolver.showPathError(progressDialog as Ref.ObjectRef<com.afollestad.materialdialogs.MaterialDialog>, context)
        } else {
            val settings = source as Settings
            val fragment = target as SettingsFragment

            fragment.apply {
                // The safe call skips conversion when the key is missing, and the elvis then
                // supplies the fallback, here the fragment's defaultCheats.
                cheatsSwitch.isChecked = settings.app["cheats"]?.toBoolean() ?:defaultCheats
                lockSwitch.isChecked = settings.app["lockscreen"]?.toBoolean() ?: false
                // The fallback tests a literal string for a "-beta" suffix; with "1.0" it gives
                // false.
                experimentalSwitch.isChecked = settings.app["experimental"]?.toBoolean() ?: "1.0".contains("-beta")
                contentFilterSwitch.isChecked = settings.app["contentFilter"]?.toBoolean() ?: false
                // Without a stored defFolder, storagePath keeps whatever value the fragment
                // already holds.
                storagePath = settings.app["defFolder"]?.stringValue ?: storagePath
                // This is the only switch whose fallback is a literal true.
                localSaveSwitch.isChecked = settings.html["uselocalsaves"]?.toBoolean() ?: true
                webglSwitch.isChecked = settings.html["webgl"]?.toBoolean() ?: defaultWebGL
                useServerSwitch.isChecked = settings.html["useServer"]?.toBoolean() ?: false
                desktopModeSwitch.isChecked = settings.html["desktopMode"]?.toBoolean() ?: false
                externalModuleSwitch.isChecked = settings.html["allowExternalModules"]?.toBoolean() ?: false

                autosaveSwitch.isChecked = settings.renpy["renpy_autosave"]?.toBoolean() ?: false
                hwVideoSwitch.isChecked = settings.renpy["renpy_hw_video"]?.toBoolean() ?: false
                phonesmallvariantSwitch.isChecked = settings.renpy["renpy_phonesmallvariant"]?.toBoolean() ?: false
                renpyVSYNCSwitch.isChecked = settings.renpy["renpy_vsync"]?.toBoolean() ?: false
                renpyLessMemorySwitch.isChecked = settings.renpy["renpy_less_memory"]?.toBoolean() ?: false
                renpyLessUpdatesSwitch.isChecked = settings.renpy["renpy_less_updates"]?.toBoolean() ?: false
                // The switch shows the inverse of the stored flag: a stored true gives unchecked,
                // while a stored false or a missing key gives checked.
                disableModelBasedRenderingSwitch.isChecked = !(settings.renpy["renpy_dont_use_gl2"]?.toBoolean() ?: false)
                recompileScriptsSwitch.isChecked = settings.renpy["renpy_recompile"]?.toBoolean() ?: false

                // Several rpg and essentials switches fall back to default fields of the fragment
                // rather than false, so changing those fields changes what a fresh install shows.
                ruby18Switch.isChecked = settings.rpg["useRuby18"]?.toBoolean() ?: defaultUseRuby18
                smoothScalingSwitch.isChecked = settings.rpg["smoothScaling"]?.toBoolean() ?: defaultSmoothScaling
                verticalSyncSwitch.isChecked = settings.rpg["vsync"]?.toBoolean() ?: false
                frameSkipSwitch.isChecked = settings.rpg["frameSkip"]?.toBoolean() ?: false
                solidFontsSwitch.isChecked = settings.rpg["solidFonts"]?.toBoolean() ?: false
                pathCacheSwitch.isChecked = settings.rpg["pathCache"]?.toBoolean() ?: false
                prebuiltPathCacheSwitch.isChecked =
                    settings.rpg["prebuiltPathCache"]?.toBoolean() ?: defaultPrebuiltPathCache
                enablePostloadScriptsSwitch.isChecked =
                    settings.rpg["enablePostloadScripts"]?.toBoolean() ?: defaultEnablePostloadScripts
                debugSwitch.isChecked = settings.rpg["debug"]?.toBoolean() ?: false
                copyTextToClipboardSwitch.isChecked = settings.rpg["copyText"]?.toBoolean() ?: false
                updateCoreScriptSwitch.isChecked =
                    settings.rpg["updateCoreScript"]?.toBoolean() ?: false
                useWebGl2Switch.isChecked = settings.rpg["useWebGL2"]?.toBoolean() ?: false
                downscaleBitmapsSwitch.isChecked =
                    settings.rpg["downscaleBitmaps"]?.toBoolean() ?: defaultDownscaleBitmaps
                usePIXI6Switch.isChecked = settings.rpg["usePIXI6"]?.toBoolean() ?: false
                fastPathEnumSwitch.isChecked = settings.rpg["fastPathEnum"]?.toBoolean() ?: defaultFastPathEnum

                pokefixSwitch.isChecked = settings.essentials["pokefix"]?.toBoolean() ?: defaultPokefix
                inorifixSwitch.isChecked = settings.essentials["inorifix"]?.toBoolean() ?: defaultInorifix
                pokeinputSwitch.isChecked = settings.essentials["pokeinput"]?.toBoolean() ?: false
                disableAutotilesSwitch.isChecked =
                    settings.essentials["disableautotiles"]?.toBoolean() ?: defaultDisableAutotiles

                // Gamepad options both default to off when absent.
                diagonalMovementSwitch.isChecked = settings.gamepad["diagonalMovement"]?.toBoolean() ?: false
                hideGamepadSwitch.isChecked = settings.gamepad["hideGamepad"]?.toBoolean() ?: false

            }
        }


    }
}
