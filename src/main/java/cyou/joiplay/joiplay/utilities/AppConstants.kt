package cyou.joiplay.joiplay.utilities

/**
 * Fixed lists and tables the app reads through JoiPlay.appConstants.
 */
class AppConstants {
    /** RPG Maker window sizes (rpg.windowSize). */
    val resolutions = listOf("544x416", "640x480", "800x600", "816x624", "1024x768", "1280x720", "1920x1080")

    /** Font scales (rpg.fontScale). */
    val scales = listOf("0.5", "0.6", "0.7", "0.75", "0.8", "0.9", "1", "1.1", "1.25", "1.5")

    /** Speed-up factors (rpg.speedUp). */
    val speedUps = (1..10).map { it.toString() }

    /** A file that marks a game's root inside an archive (lower-case path below the root) and its engine. */
    class EngineSignature(val script: String, val signature: String)

    companion object {
        /** Engine marker files, looked up in this order against each archive entry's path. */
        val engineSignatures: List<EngineSignature> = listOf(
            "www/js/rpg_core.js" to "rpgmmv", "js/rmmz_core.js" to "rpgmmz", "js/rpg_core.js" to "rpgmmv",
            "data/system.rvdata2" to "rpgmvxace", "game.rgss3a" to "rpgmvxace",
            "data/system.rvdata" to "rpgmvx", "game.rgss2a" to "rpgmvx",
            "data/system.rxdata" to "rpgmxp", "game.rgssad" to "rpgmxp",
            "renpy/__init__.py" to "renpy", "data/system/config.tjs" to "tyrano", "package.nw" to "construct",
            "index.html" to "html",
        ).map { EngineSignature(it.first, it.second) }

        /** Screen timeout choices: label to app.screenTimeout in milliseconds (0: the system's). */
        val screenTimeouts: Map<String, Int> = linkedMapOf(
            "System default" to 0,
            "1 minute" to 60_000,
            "5 minutes" to 300_000,
            "10 minutes" to 600_000,
            "30 minutes" to 1_800_000,
        )
    }
}
