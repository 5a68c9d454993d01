package cyou.joiplay.joiplay.utilities

/**
 * Fixed lists and tables the app reads through JoiPlay.appUtils.
 */
class AppConstants {
    /** RPG Maker window sizes (rpg.windowSize). */
    val resolutions = listOf("544x416", "640x480", "800x600", "816x624", "1024x768", "1280x720", "1920x1080")

    /** Font scales (rpg.fontScale). */
    val scales = listOf("0.5", "0.6", "0.7", "0.75", "0.8", "0.9", "1", "1.1", "1.25", "1.5")

    /** Speed-up factors (rpg.speedUp). */
    val digits = (1..10).map { it.toString() }

    companion object {
        /** Screen timeout choices: label to app.screenTimeout in milliseconds (0: the system's). */
        val engineNameMap: Map<String, Int> = linkedMapOf(
            "System default" to 0,
            "1 minute" to 60_000,
            "5 minutes" to 300_000,
            "10 minutes" to 600_000,
            "30 minutes" to 1_800_000,
        )
    }
}
