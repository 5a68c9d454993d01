/*
 * Builds, per engine, the list of Option rows a settings screen shows for a game. Two private
 * helpers fix the common shapes: switch makes a Boolean toggle and choice makes a String picked
 * from a fixed list. Both pass parent as the settings section and the two resource ids as title
 * and description. Every list is a getter, so each read builds fresh Option objects, and nothing
 * changed on one read's objects carries into another read.
 */
package catalog

import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.options.Option
import cyou.joiplay.joiplay.options.Options.ControlType
import cyou.joiplay.joiplay.options.Options.OptionType

/**
 * The per-game options each engine offers, with their settings.json section (parent), key and
 * default value (the app defaults of SettingsFactory.loadDefault).
 */
class OptionCatalog() {
    /** The form the game menu calls; the number is not used. */
    constructor(mask: Int) : this()

    var game: Game? = null

    /**
     * The arguments map onto Option's constructor as name, value, type, control, parent, title,
     * text, so parent and name swap places compared with this helper's own parameters.
     */
    private fun switch(parent: String, name: String, value: Boolean, title: Int, text: Int) =
        Option(name, value, OptionType.Boolean, ControlType.Switch, parent, title, text)

    /**
     * The default value should be one of the choices, and every call below keeps that; for example
     * windowSize starts at 640x480, the second of five sizes.
     */
    private fun choice(parent: String, name: String, value: String, title: Int, text: Int, choices: List<String>) =
        Option(name, value, OptionType.String, ControlType.SingleChoiceDialog, parent, title, text, choices)

    val htmlOptions: List<Option>
        get() = listOf(
            switch("html", "uselocalsaves", true, R.string.option_uselocalsaves, R.string.option_uselocalsaves_text),
            switch("html", "webgl", true, R.string.option_webgl, R.string.option_webgl_text),
            switch("html", "useServer", false, R.string.option_useserver, R.string.option_useserver_text),
            switch("html", "desktopMode", false, R.string.option_desktopmode, R.string.option_desktopmode_text)
        )

    /**
     * Reuses mzOptions and appends usePIXI6, giving cheats, copyText, usePIXI6 in that order, so a
     * change to mzOptions reaches this list too.
     */
    val mvOptions: List<Option>
        get() = mzOptions + switch("rpg", "usePIXI6", false, R.string.option_usepixi6, R.string.option_usepixi6_text)

    val mzOptions: List<Option>
        get() = listOf(
            switch("rpg", "cheats", true, R.string.option_cheats, R.string.option_cheats_text),
            switch("rpg", "copyText", false, R.string.option_copytext, R.string.option_copytext_text)
        )

    /**
     * Every entry but the last writes to the rpg section, and pokefix goes under essentials.
     * customFont is built directly because it is a FileSelection with an empty default and no
     * choice list, which neither helper makes.
     */
    val rpgOptions: List<Option>
        get() = listOf(
            switch("rpg", "cheats", true, R.string.option_cheats, R.string.option_cheats_text),
            switch("rpg", "useRuby18", true, R.string.option_useruby18, R.string.option_useruby18_text),
            switch("rpg", "smoothScaling", true, R.string.option_smoothscaling, R.string.option_smoothscaling_text),
            switch("rpg", "vsync", false, R.string.option_vsync, R.string.option_vsync_text),
            switch("rpg", "frameSkip", false, R.string.option_frameskip, R.string.option_frameskip_text),
            switch("rpg", "solidFonts", false, R.string.option_solidfonts, R.string.option_solidfonts_text),
            switch("rpg", "pathCache", false, R.string.option_pathcache, R.string.option_pathcache_text),
            switch("rpg", "animateAutotiles", false, R.string.option_animateautotiles, R.string.option_animateautotiles_text),
            choice("rpg", "windowSize", "640x480", R.string.option_windowsize, R.string.option_windowsize_text,
                listOf("544x416", "640x480", "800x600", "1024x768", "1280x720")),
            choice("rpg", "speedUp", "1", R.string.option_speedup, R.string.option_speedup_text, listOf("1", "2", "3", "4")),
            Option("customFont", "", OptionType.String, ControlType.FileSelection, "rpg",
                R.string.option_customfont, R.string.option_customfont_text),
            switch("essentials", "pokefix", true, R.string.option_pokefix, R.string.option_pokefix_text)
        )

    /**
     * Apart from cheats, these keys carry their engine as a renpy_ prefix; cheats shares its name
     * with the rpg lists but sits in its own section.
     */
    val renpyOptions: List<Option>
        get() = listOf(
            switch("renpy", "cheats", true, R.string.option_cheats, R.string.option_cheats_text),
            switch("renpy", "renpy_autosave", false, R.string.option_renpy_autosave, R.string.option_renpy_autosave_text),
            switch("renpy", "renpy_hw_video", true, R.string.option_renpy_hw_video, R.string.option_renpy_hw_video_text),
            switch("renpy", "renpy_phonesmallvariant", false, R.string.option_renpy_phonesmallvariant, R.string.option_renpy_phonesmallvariant_text)
        )

    /**
     * All five entries are single-choice strings in one section; backend defaults to opengl rather
     * than auto, which is the first choice.
     */
    val flashOptions: List<Option>
        get() = listOf(
            choice("ruffle", "backend", "opengl", R.string.option_backend, R.string.option_backend_text, listOf("auto", "opengl", "vulkan")),
            choice("ruffle", "quality", "high", R.string.option_quality, R.string.option_quality_text, listOf("low", "medium", "high", "best")),
            choice("ruffle", "scaleMode", "showall", R.string.option_scalemode, R.string.option_scalemode_text,
                listOf("exactfit", "noborder", "noscale", "showall")),
            choice("ruffle", "letterbox", "on", R.string.option_letterbox, R.string.option_letterbox_text, listOf("on", "off")),
            choice("ruffle", "loadBehavior", "streaming", R.string.option_loadbehavior, R.string.option_loadbehavior_text,
                listOf("streaming", "delayed", "blocking"))
        )
}
