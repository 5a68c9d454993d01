/*
 * Builds the settings screen: it inflates the layout, looks up every switch and button into
 * fields, and wires each control to a listener object or helper binding. All of these share one
 * Ref.ObjectRef<Settings> holder that starts as JoiPlay.settings. After wiring, a main-thread
 * coroutine calls refreshSettingsViews with the same holder and the key and label lists, so the
 * views show the stored values. Choosing a game in the dropdown goes through GameSelectListener.
 * updateSettings loads that game's settings, or falls back to the app-wide ones, and posts a
 * SettingsSwitchBinder to the main looper. The lateinit fields are assigned only in onCreateView,
 * so anything that reads them must run after it.
 */
package cyou.joiplay.joiplay.fragments

import app.ui.listeners.CheckedListener
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.color.colorChooser
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout

import cyou.joiplay.commons.models.Game
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.commons.theme.ThemeManager.ThemeConfig
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.utilities.GameLauncher
import cyou.joiplay.joiplay.utilities.AppConstants
import cyou.joiplay.joiplay.utilities.GamepadOptions

import app.core.SettingsHelpers

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fragment whose public fields are read and written by the listener classes it creates, each of
 * which receives this instance as its first argument.
 */
class SettingsFragment : Fragment() {

    /**
     * Every lateinit view field here is assigned only in onCreateView; reading one earlier throws
     * UninitializedPropertyAccessException, so updateSettings and any listener must not run before
     * the view is created.
     */
    lateinit var localSaveSwitch: Switch
    lateinit var webglSwitch: Switch
    lateinit var verticalScreenAlignButton: Button
    lateinit var hwVideoSwitch: Switch
    lateinit var phonesmallvariantSwitch: Switch
    lateinit var renpyVSYNCSwitch: Switch
    lateinit var renpyLessMemorySwitch: Switch
    lateinit var renpyLessUpdatesSwitch: Switch

    lateinit var windowSizeButton: Button
    lateinit var autosaveSwitch: Switch
    @JvmField var selectedGame: Game? = null
    @JvmField var selectedIndex: Int = 0
    /**
     * Empty until onCreateView sets it to the external storage directory's absolute path.
     */
    var storagePath: String = ""
    lateinit var cheatsSwitch: Switch
    lateinit var debugSwitch: Switch
    lateinit var disableModelBasedRenderingSwitch: Switch
    lateinit var lockSwitch: Switch
    lateinit var experimentalSwitch: Switch
    lateinit var contentFilterSwitch: Switch
    lateinit var usePIXI6Switch: Switch
    lateinit var updateCoreScriptSwitch: Switch
    lateinit var useWebGl2Switch: Switch
    lateinit var downscaleBitmapsSwitch: Switch
    lateinit var fastPathEnumSwitch: Switch
    lateinit var pokefixSwitch: Switch
    lateinit var inorifixSwitch: Switch
    lateinit var pokeinputSwitch: Switch
    lateinit var disableAutotilesSwitch: Switch
    lateinit var smoothScalingSwitch: Switch
    lateinit var verticalSyncSwitch: Switch
    lateinit var frameSkipSwitch: Switch
    lateinit var solidFontsSwitch: Switch
    lateinit var fontScaleButton: Button
    lateinit var speedUpButton: Button
    lateinit var pathCacheSwitch: Switch
    lateinit var prebuiltPathCacheSwitch: Switch
    lateinit var enablePostloadScriptsSwitch: Switch
    lateinit var ruby18Switch: Switch
    lateinit var copyTextToClipboardSwitch: Switch
    lateinit var recompileScriptsSwitch: Switch
    lateinit var screenTimeoutButton: Button
    /**
     * First set of ten gamepad key buttons; the matching fields ending in 1 below form a second
     * set, and each button is bound to its own settings slot in onCreateView.
     */
    lateinit var xButton: Button
    lateinit var yButton: Button
    lateinit var zButton: Button
    lateinit var aButton: Button
    lateinit var bButton: Button
    lateinit var cButton: Button
    lateinit var lButton: Button
    lateinit var rButton: Button
    lateinit var clButton: Button
    lateinit var crButton: Button
    lateinit var xButton1: Button
    lateinit var yButton1: Button
    lateinit var zButton1: Button
    lateinit var aButton1: Button
    lateinit var bButton1: Button
    lateinit var cButton1: Button
    lateinit var lButton1: Button
    lateinit var rButton1: Button
    lateinit var clButton1: Button
    lateinit var crButton1: Button
    lateinit var btnOpacityButton: Button
    lateinit var btnScaleButton: Button
    lateinit var diagonalMovementSwitch: Switch
    lateinit var hideGamepadSwitch: Switch
    lateinit var ruffleRendererButton: Button
    lateinit var ruffleQualityButton: Button
    lateinit var ruffleScaleModeButton: Button
    lateinit var ruffleLetterboxButton: Button
    lateinit var ruffleLoadBehaviorButton: Button
    lateinit var themeButton: Button
    lateinit var useServerSwitch: Switch
    lateinit var desktopModeSwitch: Switch
    lateinit var externalModuleSwitch: Switch
    /**
     * Primary theme color as an ARGB int, 0 until onCreateView computes it from the theme config;
     * the color chooser reads it as its initial selection and overwrites it on each pick.
     */
    var optionColor: Int = 0
    /**
     * Fixed default values held by the fragment; the boolean ones are all true.
     */
    val defaultCheats = true
    val defaultWebGL = true
    val defaultUseRuby18 = true
    val defaultSmoothScaling = true
    val defaultPrebuiltPathCache = true
    val defaultEnablePostloadScripts = true
    val defaultDownscaleBitmaps = true
    val defaultFastPathEnum = true
    val defaultPokefix = true
    val defaultInorifix = true
    val defaultDisableAutotiles = true
    /**
     * The string defaults are keys of the Ruffle maps built in onCreateView: "opengl" is a
     * renderer key, "high" a quality key, "showall" a scale-mode key, "on" a letterbox key and
     * "streaming" a load-behavior key.
     */
    val defaultRenderer = "opengl"
    val defaultQuality = "high"
    val defaultScaleMode = "showall"
    val defaultLetterbox = "on"
    val defaultLoadBehavior = "streaming"
    /**
     * FIRST_INDEX is passed as the number of the Pokémon section's CollapseToggleListener.
     */
    companion object {
        const val FIRST_INDEX = 0
    }
    /**
     * Plain accessor for selectedGame, which may be null.
     */
    fun getSelectedGame(): Game? {
        return selectedGame
    }
    /**
     * With a non-null game, SettingsFactory.load supplies its settings; if the game is null or
     * load returns null, the elvis falls back to JoiPlay.settings. The binder is posted to the
     * main looper, so it runs on the UI thread after the current main-thread message even when
     * this is called from another thread.
     */
    fun updateSettings(game: Game?) {
        val settings = (if (game != null) SettingsFactory.load(game) else null)
                ?: JoiPlay.settings
        Handler(Looper.getMainLooper()).post(SettingsSwitchBinder(this, 1, settings))
    }
    /**
     * Runs once per view creation: it must assign every lateinit field before the coroutine at the
     * end reads them, and it returns the inflated view with all listeners attached.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Runs before inflation and uses requireActivity, which throws if the fragment is not
        // attached to an activity.
        GameLauncher.prepare(requireActivity())
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        // One shared holder is passed to every listener and to refreshSettingsViews.
        // Replacing settings.element is seen by all of them without rebinding anything.
        val settings = Ref.ObjectRef<Settings>()
        // The holder starts with the app-wide settings, so edits made before a game is picked,
        // such as a color choice, go into that object.
        settings.element = JoiPlay.settings
        val perGameSelectionSpinner = view.findViewById<TextInputLayout>(R.id.perGameSelectionSpinner)
        val defFolderButton = view.findViewById<Button>(R.id.defFolderButton)
        themeButton = view.findViewById<Button>(R.id.themeButton)
        screenTimeoutButton = view.findViewById<Button>(R.id.screenTimeoutButton)
        val primaryButton = view.findViewById<Button>(R.id.primaryButton)
        cheatsSwitch = view.findViewById<Switch>(R.id.cheatsSwitch)
        debugSwitch = view.findViewById<Switch>(R.id.debugSwitch)
        lockSwitch = view.findViewById<Switch>(R.id.lockSwitch)
        experimentalSwitch = view.findViewById<Switch>(R.id.experimentalSwitch)
        contentFilterSwitch = view.findViewById<Switch>(R.id.contentFilterSwitch)

        // Game Selection
        val games = JoiPlay.gameMap.map.values.toList()
        val gameStrings = ArrayList<String>()
        gameStrings.add(requireContext().resources.getString(R.string.all))
        for (game in games) {
            gameStrings.add(game.title)
        }
        // If the field's editText is not an AutoCompleteTextView, the safe casts below skip the
        // adapter, listener and text silently. setText with false does not filter, so the dropdown
        // still offers every entry after "All" is shown.
        val gameAdapter =
                ArrayAdapter<String>(
                        requireContext(),
                        R.layout.autocomplete_version_list_item,
                        gameStrings.toTypedArray()
                )
        (perGameSelectionSpinner.editText as? AutoCompleteTextView)?.setAdapter(gameAdapter)
        (perGameSelectionSpinner.editText as? AutoCompleteTextView)?.onItemClickListener =
                GameSelectListener(this, games)
        (perGameSelectionSpinner.editText as? AutoCompleteTextView)?.setText(
                requireContext().resources.getString(R.string.all),
                false
        )

        /*** APP SETTINGS***/
        val appSetsLay = view.findViewById<LinearLayout>(R.id.appSetsLay)
        val rlAppSets = view.findViewById<RelativeLayout>(R.id.appSetsTitle)
        val btnAppSets = view.findViewById<ImageButton>(R.id.appSetsBtn)
        // Every section starts hidden and is opened by its title row; the number given to each
        // CollapseToggleListener is 0 to 5 here, with 2 used by both the app and RPGM sections.
        appSetsLay.setVisibility(View.GONE)
        rlAppSets.setOnClickListener(CollapseToggleListener(appSetsLay, btnAppSets, 2))
        /*** DEFAULT GAME FOLDER***/
        storagePath = Environment.getExternalStorageDirectory().absolutePath

        // Type 0 of SettingsFolderClickListener is the default-folder action; the save button
        // below uses type 1 of the same class.
        defFolderButton.setOnClickListener(SettingsFolderClickListener(this, 0))
        /*** THEME SET***/
        val themeColors =
                intArrayOf(
                    ContextCompat.getColor(requireContext(), R.color.colorGrey),
                    ContextCompat.getColor(requireContext(), R.color.colorMint),
                    ContextCompat.getColor(requireContext(), R.color.colorDeepPurple),
                    ContextCompat.getColor(requireContext(), R.color.colorSea),
                    ContextCompat.getColor(requireContext(), R.color.colorBanana),
                    ContextCompat.getColor(requireContext(), R.color.colorBloody)
                )
        // A missing theme config is replaced by a fresh ThemeConfig; this local object is captured
        // by the color chooser, which writes it back into the holder, so a fresh one is stored
        // only after a color is picked.
        val themeConfig = settings.element.themeConfig ?: ThemeConfig()
        val theme = themeConfig.theme
        // Grey is kept unless the theme is day, night or amoled and "#" plus primaryColor parses.
        // For example, theme "night" with "3F51B5" gives #3F51B5, while theme "system" stays grey.
        // A parse failure is swallowed and also leaves grey.
        var themePrimaryColor = ContextCompat.getColor(requireContext(), R.color.colorGrey)
        try {
            val hexColor = "#" + themeConfig.primaryColor
            if (theme == "day" || theme == "night" || theme == "amoled")
                    themePrimaryColor = Color.parseColor(hexColor)
        } catch (_: Exception) {}

        optionColor = themePrimaryColor
        // mapOf keeps insertion order, so the key and label lists built from it line up by index:
        // index 3 is "day" in the keys and its localized label in the values.
        val themeConfigMap =
                mapOf(
                    "default" to requireContext().resources.getString(R.string.default_),
                    "system" to requireContext().resources.getString(R.string.system_),
                    "wallpaper" to requireContext().resources.getString(R.string.wallpaper),
                    "day" to requireContext().resources.getString(R.string.day),
                    "night" to requireContext().resources.getString(R.string.night),
                    "amoled" to requireContext().resources.getString(R.string.amoled)
                )
        val themeConfigKeys = themeConfigMap.keys.toList()
        val themeConfigValues = themeConfigMap.values.toList()
        // ThemeOrTimeoutClickListener is built with two argument orders: here (values, map,
        // holder, keys) for the theme and below (values, holder, keys, map) for the timeout. The
        // order decides which constructor runs, so keep each call's order intact.
        themeButton.setOnClickListener(
                ThemeOrTimeoutClickListener(
                        this,
                        themeConfigValues,
                        themeConfigMap,
                        settings,
                        themeConfigKeys
                )
        )
        // The dialog offers the six theme colors plus custom ARGB without an alpha slider, and it
        // starts on the current optionColor.
        primaryButton.setOnClickListener {
            MaterialDialog(requireContext())
                    .show {
                        title(R.string.primary_color)
                        colorChooser(
                                themeColors,
                                initialSelection = optionColor,
                                allowCustomArgb = true,
                                showAlphaSelector = false
                        ) { _, colorInt ->
                            optionColor = colorInt
                            // For an opaque color, toHexString gives eight hex digits and
                            // substring(2) drops the alpha pair: 0xFF3F51B5 becomes "ff3f51b5" and
                            // then "3f51b5", the form that is parsed with a "#" prefix above.
                            themeConfig.primaryColor = Integer.toHexString(colorInt).substring(2)
                            // Reattaching is needed when themeConfig was created fresh above,
                            // since until now the holder's settings did not reference it.
                            settings.element.themeConfig = themeConfig
                        }
                        positiveButton(R.string.choose)
                    }
        }
        /*** END THEME SET***/
        val timeoutMap = AppConstants.screenTimeouts
        val timeoutKeys = timeoutMap.keys.toList()
        val timeoutValues = timeoutMap.values.toList()
        screenTimeoutButton.setOnClickListener(
                ThemeOrTimeoutClickListener(
                        this,
                        timeoutValues,
                        settings,
                        timeoutKeys,
                        timeoutMap
                )
        )
        /*** LOCK ORIENTATION***/
        lockSwitch.setOnCheckedChangeListener(CheckedListener(this, 3))
        /*** END APP SETTINGS***/

        /*** RENPY SETTINGS***/
        val renpySetLay = view.findViewById<LinearLayout>(R.id.renpySetLay)
        val rlRenpySets = view.findViewById<RelativeLayout>(R.id.renpySetsTitle)
        val btnRenpySets = view.findViewById<ImageButton>(R.id.renpySetsBtn)
        // The Ren'Py switches are only looked up here; their checked state is filled in by the
        // refresh coroutine at the end of onCreateView.
        autosaveSwitch = view.findViewById<Switch>(R.id.autosaveSwitch)
        hwVideoSwitch = view.findViewById<Switch>(R.id.hwVideoSwitch)
        phonesmallvariantSwitch = view.findViewById<Switch>(R.id.phonesmallvariantSwitch)
        renpyVSYNCSwitch = view.findViewById<Switch>(R.id.renpyVSYNCSwitch)
        renpyLessMemorySwitch = view.findViewById<Switch>(R.id.renpyLessMemorySwitch)
        renpyLessUpdatesSwitch = view.findViewById<Switch>(R.id.renpyLessUpdatesSwitch)
        disableModelBasedRenderingSwitch =
                view.findViewById<Switch>(R.id.disableModelBasedRenderingSwitch)
        recompileScriptsSwitch = view.findViewById<Switch>(R.id.recompileScriptsSwitch)
        renpySetLay.setVisibility(View.GONE)
        rlRenpySets.setOnClickListener(CollapseToggleListener(renpySetLay, btnRenpySets, 4))
        /*** END RENPY SETS***/
        /*** GAME SETS***/
        val gameSetLay = view.findViewById<LinearLayout>(R.id.gameSetLay)
        val rlGameSets = view.findViewById<RelativeLayout>(R.id.gameSetsTitle)
        val btnGameSets = view.findViewById<ImageButton>(R.id.gameSetsBtn)
        localSaveSwitch = view.findViewById<Switch>(R.id.localSaveSwitch)
        webglSwitch = view.findViewById<Switch>(R.id.webglSwitch)
        useServerSwitch = view.findViewById<Switch>(R.id.useServerSwitch)
        desktopModeSwitch = view.findViewById<Switch>(R.id.desktopModeSwitch)
        externalModuleSwitch = view.findViewById<Switch>(R.id.externalModuleSwitch)
        gameSetLay.setVisibility(View.GONE)
        rlGameSets.setOnClickListener(CollapseToggleListener(gameSetLay, btnGameSets, 5))
        /*** END GAME SETS***/
        /*** RPGM SETS***/
        val rpgmSetLay = view.findViewById<LinearLayout>(R.id.rpgmSetLay)
        val rlRpgmSets = view.findViewById<RelativeLayout>(R.id.rpgmSetsTitle)
        val btnRpgmSets = view.findViewById<ImageButton>(R.id.rpgmSetsBtn)
        val customFontButton = view.findViewById<Button>(R.id.customFontButton)
        smoothScalingSwitch = view.findViewById<Switch>(R.id.smoothScalingSwitch)
        verticalSyncSwitch = view.findViewById<Switch>(R.id.vsyncSwitch)
        frameSkipSwitch = view.findViewById<Switch>(R.id.frameSkipSwitch)
        solidFontsSwitch = view.findViewById<Switch>(R.id.solidFontsSwitch)
        windowSizeButton = view.findViewById<Button>(R.id.windowSizeButton)
        speedUpButton = view.findViewById<Button>(R.id.speedUpButton)
        fontScaleButton = view.findViewById<Button>(R.id.fontScaleButton)
        pathCacheSwitch = view.findViewById<Switch>(R.id.pathCacheSwitch)
        prebuiltPathCacheSwitch = view.findViewById<Switch>(R.id.prebuiltPathCacheSwitch)
        enablePostloadScriptsSwitch = view.findViewById<Switch>(R.id.enablePostloadScriptsSwitch)
        ruby18Switch = view.findViewById<Switch>(R.id.ruby18Switch)
        copyTextToClipboardSwitch = view.findViewById<Switch>(R.id.copyTextToClipboardSwitch)
        usePIXI6Switch = view.findViewById<Switch>(R.id.usePIXI6Switch)
        updateCoreScriptSwitch = view.findViewById<Switch>(R.id.updateCoreScriptSwitch)
        useWebGl2Switch = view.findViewById<Switch>(R.id.useWebGl2Switch)
        downscaleBitmapsSwitch = view.findViewById<Switch>(R.id.downscaleBitmapsSwitch)
        fastPathEnumSwitch = view.findViewById<Switch>(R.id.fastPathEnumSwitch)
        verticalScreenAlignButton = view.findViewById<Button>(R.id.verticalScreenAlignButton)
        rpgmSetLay.setVisibility(View.GONE)
        rlRpgmSets.setOnClickListener(CollapseToggleListener(rpgmSetLay, btnRpgmSets, 2))
        // The window-size button is bound to slot 0 with the resolution list; the gamepad bindings
        // below use other slots of the same helper.
        val resolutionValues = JoiPlay.appConstants.resolutions
        SettingsHelpers.bind(
                this,
                resolutionValues,
                settings,
                0,
                windowSizeButton
        )
        // Keys are the stored values and string resource ids are the labels; the labels are
        // resolved to text once, in key order, so index i pairs a key with its label.
        val verticalStrings =
                mapOf(
                        "top" to R.string.top,
                        "top-center" to R.string.top_center,
                        "center" to R.string.center
                )
        val verticalScreenKeys = verticalStrings.keys.toList()
        val verticalScreenValues =
                verticalStrings.values.map { requireContext().resources.getString(it) }.toList()
        // The last argument, 0 here and 1 to 5 for the Ruffle buttons, tells the
        // SettingsChoiceClickListener instances apart.
        verticalScreenAlignButton.setOnClickListener(
                SettingsChoiceClickListener(
                        this,
                        verticalScreenKeys,
                        settings,
                        verticalScreenValues,
                        0
                )
        )

        // OptionClickListener uses 1 for the font scale and 2 for the speed-up choice;
        // keep the numbers distinct.
        fontScaleButton.setOnClickListener(
                OptionClickListener(
                        this,
                        JoiPlay.appConstants.scales,
                        settings,
                        1
                )
        )
        // Type 2 of OptionClickListener with the speed-up list; the font-scale button above uses
        // type 1 with the scales list.
        speedUpButton.setOnClickListener(
                OptionClickListener(
                        this,
                        JoiPlay.appConstants.speedUps,
                        settings,
                        2
                )
        )
        // SettingsPathClickListener is built with the fragment first here, while the reset button
        // below passes the holder first; the argument order picks which action the listener
        // performs.
        customFontButton.setOnClickListener(SettingsPathClickListener(this, settings))
        /*** END RPGM SETTINGS***/
        /*** POKE SETS***/
        val pokeSetLay = view.findViewById<LinearLayout>(R.id.pokeSetLay)
        val rlPokeSets = view.findViewById<RelativeLayout>(R.id.pokeSetsTitle)
        val btnPokeSets = view.findViewById<ImageButton>(R.id.pokeSetsBtn)
        pokefixSwitch = view.findViewById<Switch>(R.id.pokefixSwitch)
        inorifixSwitch = view.findViewById<Switch>(R.id.inorifixSwitch)
        pokeinputSwitch = view.findViewById<Switch>(R.id.pokeinputSwitch)
        disableAutotilesSwitch = view.findViewById<Switch>(R.id.disableAutotilesSwitch)
        pokeSetLay.setVisibility(View.GONE)
        rlPokeSets.setOnClickListener(CollapseToggleListener(pokeSetLay, btnPokeSets, FIRST_INDEX))
        /*** END POKE SETS***/
        /*** GAMEPAD SETS***/
        val gamepadSetLay = view.findViewById<LinearLayout>(R.id.gamepadSetLay)
        // The gamepad section follows the same layout, title row and toggle pattern as the others.
        val rlGamepadSets = view.findViewById<RelativeLayout>(R.id.gamepadSetsTitle)
        val btnGamepadSets = view.findViewById<ImageButton>(R.id.gamepadSetsBtn)
        /*keys*/
        xButton = view.findViewById<Button>(R.id.xKeyCodeButton)
        yButton = view.findViewById<Button>(R.id.yKeyCodeButton)
        zButton = view.findViewById<Button>(R.id.zKeyCodeButton)
        aButton = view.findViewById<Button>(R.id.aKeyCodeButton)
        bButton = view.findViewById<Button>(R.id.bKeyCodeButton)
        cButton = view.findViewById<Button>(R.id.cKeyCodeButton)
        lButton = view.findViewById<Button>(R.id.lKeyCodeButton)
        rButton = view.findViewById<Button>(R.id.rKeyCodeButton)
        clButton = view.findViewById<Button>(R.id.clKeyCodeButton)
        crButton = view.findViewById<Button>(R.id.crKeyCodeButton)

        xButton1 = view.findViewById<Button>(R.id.xKeyCodeButton1)
        yButton1 = view.findViewById<Button>(R.id.yKeyCodeButton1)
        zButton1 = view.findViewById<Button>(R.id.zKeyCodeButton1)
        aButton1 = view.findViewById<Button>(R.id.aKeyCodeButton1)
        bButton1 = view.findViewById<Button>(R.id.bKeyCodeButton1)
        cButton1 = view.findViewById<Button>(R.id.cKeyCodeButton1)
        lButton1 = view.findViewById<Button>(R.id.lKeyCodeButton1)
        rButton1 = view.findViewById<Button>(R.id.rKeyCodeButton1)
        clButton1 = view.findViewById<Button>(R.id.clKeyCodeButton1)
        crButton1 = view.findViewById<Button>(R.id.crKeyCodeButton1)
        /*other*/
        btnOpacityButton = view.findViewById<Button>(R.id.btnOpButton)
        btnScaleButton = view.findViewById<Button>(R.id.btnScaleButton)
        diagonalMovementSwitch = view.findViewById<Switch>(R.id.diagonalMovementSwitch)
        hideGamepadSwitch = view.findViewById<Switch>(R.id.hideGamepadSwitch)

        gamepadSetLay.setVisibility(View.GONE)
        rlGamepadSets.setOnClickListener(
                CollapseToggleListener(gamepadSetLay, btnGamepadSets, 1)
        )
        // Every key button shares one keyCodes list; the number after the holder selects which
        // setting that button edits. SettingsHelpers slots are 0 for window size and 3 to 24 here,
        // each used once.
        val keyCodes = GamepadOptions.keyCodes
        SettingsHelpers.bind(this, keyCodes, settings, 3, xButton)
        SettingsHelpers.bind(this, keyCodes, settings, 4, yButton)
        SettingsHelpers.bind(this, keyCodes, settings, 5, zButton)
        SettingsHelpers.bind(this, keyCodes, settings, 6, aButton)
        SettingsHelpers.bind(this, keyCodes, settings, 7, bButton)
        SettingsHelpers.bind(this, keyCodes, settings, 8, cButton)
        SettingsHelpers.bind(this, keyCodes, settings, 9, lButton)
        SettingsHelpers.bind(this, keyCodes, settings, 10, rButton)
        // Slot 11 goes to crButton and 12 to clButton, the reverse of the field order, so the slot
        // is fixed by this call and not by declaration order; slots 21 and 22 for the second set
        // follow the same pattern.
        SettingsHelpers.bind(this, keyCodes, settings, 11, crButton)
        SettingsHelpers.bind(this, keyCodes, settings, 12, clButton)

        SettingsHelpers.bind(this, keyCodes, settings, 13, xButton1)
        SettingsHelpers.bind(this, keyCodes, settings, 14, yButton1)
        SettingsHelpers.bind(this, keyCodes, settings, 15, zButton1)
        SettingsHelpers.bind(this, keyCodes, settings, 16, aButton1)
        SettingsHelpers.bind(this, keyCodes, settings, 17, bButton1)
        SettingsHelpers.bind(this, keyCodes, settings, 18, cButton1)
        SettingsHelpers.bind(this, keyCodes, settings, 19, lButton1)
        SettingsHelpers.bind(this, keyCodes, settings, 20, rButton1)
        SettingsHelpers.bind(this, keyCodes, settings, 21, crButton1)
        SettingsHelpers.bind(this, keyCodes, settings, 22, clButton1)

        // Opacity and scale use slots 23 and 24 with their own option lists instead of keyCodes.
        SettingsHelpers.bind(
                this,
                GamepadOptions.opacities,
                settings,
                23,
                btnOpacityButton
        )
        SettingsHelpers.bind(
                this,
                GamepadOptions.scales,
                settings,
                24,
                btnScaleButton
        )
        /*** END GAMEPAD SETS***/
        /*** RUFFLE SETS***/
        val ruffleSetLay = view.findViewById<LinearLayout>(R.id.ruffleSetLay)
        // The Ruffle section has five choice buttons, each built from a key-to-label map in the
        // same way as the vertical-align button.
        val rlRuffleSets = view.findViewById<RelativeLayout>(R.id.ruffleSetsTitle)
        val btnRuffleSets = view.findViewById<ImageButton>(R.id.ruffleSetsBtn)
        ruffleRendererButton = view.findViewById<Button>(R.id.ruffleRendererButton)
        ruffleQualityButton = view.findViewById<Button>(R.id.ruffleQualityButton)
        ruffleScaleModeButton = view.findViewById<Button>(R.id.ruffleScaleModeButton)
        ruffleLetterboxButton = view.findViewById<Button>(R.id.ruffleLetterboxButton)
        ruffleLoadBehaviorButton = view.findViewById<Button>(R.id.ruffleLoadBehaviorButton)
        ruffleSetLay.setVisibility(View.GONE)
        rlRuffleSets.setOnClickListener(
                CollapseToggleListener(
                        ruffleSetLay,
                        btnRuffleSets,
                        3
                )
        )
        // The keys such as "auto", "opengl" and "vulkan" are the values kept in settings, and the
        // localized labels are only shown; both lists keep the map's order.
        val ruffleRendererMap =
                mapOf(
                        "auto" to R.string.auto,
                        "opengl" to R.string.opengl,
                        "vulkan" to R.string.vulkan
                )
        val ruffleRendererKeys = ruffleRendererMap.keys.toList()
        val ruffleRendererValues =
                ruffleRendererMap.values.map { requireContext().resources.getString(it) }.toList()
        ruffleRendererButton.setOnClickListener(
                SettingsChoiceClickListener(
                        this,
                        ruffleRendererKeys,
                        settings,
                        ruffleRendererValues,
                        1
                )
        )
        // Quality options run from low to best in this order, and the key list and label list
        // share indexes.
        val ruffleQualityMap =
                mapOf(
                        "low" to R.string.low,
                        "medium" to R.string.medium,
                        "high" to R.string.high,
                        "best" to R.string.best
                )
        val ruffleQualityKeys = ruffleQualityMap.keys.toList()
        val ruffleQualityValues =
                ruffleQualityMap.values.map { requireContext().resources.getString(it) }.toList()
        ruffleQualityButton.setOnClickListener(
                SettingsChoiceClickListener(
                        this,
                        ruffleQualityKeys,
                        settings,
                        ruffleQualityValues,
                        2
                )
        )
        // The scale-mode keys here include "showall", the same string as defaultScaleMode.
        val ruffleScalemodeMap =
                mapOf(
                        "exactfit" to R.string.exactfit,
                        "noborder" to R.string.noborder,
                        "noscale" to R.string.noscale,
                        "showall" to R.string.showall
                )
        val ruffleScalemodeKeys = ruffleScalemodeMap.keys.toList()
        val ruffleScalemodeValues =
                ruffleScalemodeMap.values.map { requireContext().resources.getString(it) }.toList()
        ruffleScaleModeButton.setOnClickListener(
                SettingsChoiceClickListener(
                        this,
                        ruffleScalemodeKeys,
                        settings,
                        ruffleScalemodeValues,
                        3
                )
        )
        // The letterbox has two keys, "on" and "off", each paired with a localized label by index.
        val ruffleLetterBoxMap = mapOf("on" to R.string.on, "off" to R.string.off)
        val ruffleLetterBoxKeys = ruffleLetterBoxMap.keys.toList()
        val ruffleLetterBoxValues =
                ruffleLetterBoxMap.values.map { requireContext().resources.getString(it) }.toList()
        ruffleLetterboxButton.setOnClickListener(
                SettingsChoiceClickListener(
                        this,
                        ruffleLetterBoxKeys,
                        settings,
                        ruffleLetterBoxValues,
                        4
                )
        )
        // The load-behavior keys include "streaming", the same string as defaultLoadBehavior.
        val ruffleLoadBehaviorMap =
                mapOf(
                        "streaming" to R.string.streaming,
                        "delayed" to R.string.delayed,
                        "blocking" to R.string.blocking
                )
        val ruffleLoadBehaviorKeys = ruffleLoadBehaviorMap.keys.toList()
        val ruffleLoadBehaviorValues =
                ruffleLoadBehaviorMap.values
                        .map { requireContext().resources.getString(it) }
                        .toList()
        ruffleLoadBehaviorButton.setOnClickListener(
                SettingsChoiceClickListener(
                        this,
                        ruffleLoadBehaviorKeys,
                        settings,
                        ruffleLoadBehaviorValues,
                        5
                )
        )
        /*** END RUFFLE SETS***/
        val saveBtn = view.findViewById<FloatingActionButton>(R.id.saveBtn)
        // The reset button uses the holder-first constructor of SettingsPathClickListener.
        view.findViewById<Button>(R.id.resetSettingsButton)
                .setOnClickListener(SettingsPathClickListener(settings, this))

        // The clear-RTP button passes itself, the three RPG Maker engine ids and type 1 to
        // LauncherActionClickListener.
        val clearRTPButton: Button = view.findViewById(R.id.clearRTPButton)
        val rtpEngines = listOf("rpgmxp", "rpgmvx", "rpgmvxace")
        clearRTPButton.setOnClickListener(LauncherActionClickListener(this, clearRTPButton, rtpEngines, 1))

        // Dispatchers.Main posts the block to the main looper, so the refresh runs after
        // onCreateView has returned and every lateinit field has been assigned. The exception
        // handler prints anything the refresh throws instead of letting it reach the thread's
        // default handler.
        CoroutineScope(Dispatchers.Main).launch(
                CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }
        ) {
            // The list pairs do not all use the same order: the theme pair comes values first, the
            // timeout pair comes keys then values, and the vertical and Ruffle pairs come values
            // then keys. Swapping any pair would pass refreshSettingsViews a key list where it
            // expects labels.
            refreshSettingsViews(
                    this@SettingsFragment,
                    themeConfigMap,
                    settings,
                    themeConfigValues,
                    timeoutKeys,
                    timeoutValues,
                    verticalScreenValues,
                    verticalScreenKeys,
                    ruffleRendererValues,
                    ruffleRendererKeys,
                    ruffleQualityValues,
                    ruffleQualityKeys,
                    ruffleScalemodeValues,
                    ruffleScalemodeKeys,
                    ruffleLetterBoxValues,
                    ruffleLetterBoxKeys,
                    ruffleLoadBehaviorValues,
                    ruffleLoadBehaviorKeys
            )
        }
        // SettingsFolderClickListener type 1 is bound to saveBtn; type 0 goes to the default-folder
        // button.
        saveBtn.setOnClickListener(SettingsFolderClickListener(this, 1))

        // The returned view already has every listener attached, while its values are filled in
        // later by the posted coroutine.
        return view
    }
}
