package cyou.joiplay.commons.theme

/** Colour choices of the app's themes. */
object Colors {
    /** The background a theme uses. */
    enum class BackgroundVariant { Amoled, Day, Night }
}
