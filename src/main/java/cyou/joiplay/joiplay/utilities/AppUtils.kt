package cyou.joiplay.joiplay.utilities

/**
 * App-wide helpers that the screens call by these names.
 */
object AppUtils {
    /** Writes a line to the app log (see LogUtils). */
    @JvmStatic
    fun logMessage(message: String) = LogUtils.log(message)
}
