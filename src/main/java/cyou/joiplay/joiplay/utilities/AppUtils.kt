package cyou.joiplay.joiplay.utilities

/**
 * App-wide helpers that the screens call by these names.
 */
object AppUtils {
    /** Writes a line to the app log (see LogUtils). */
    @JvmStatic
    fun logMessage(message: String) = LogUtils.log(message)

    /** Writes a line to the app log. */
    @JvmStatic
    fun log(message: String) = LogUtils.log(message)

    /** Appends a timestamped line to a game's own log file (see writeLogFile); no file, no line. */
    @JvmStatic
    fun appendLog(file: java.io.File?, message: String) {
        if (file != null) kotlinx.coroutines.runBlocking { writeLogFile(file, cyou.joiplay.joiplay.JoiPlay.appContext, message) }
    }

    @JvmStatic
    fun logToFile(file: java.io.File?, message: String) = appendLog(file, message)
}
