/*
 * Appends one timestamped line to logs/JoiPlay.txt in the external files directory, creating the
 * folder and file first if they are missing. Lines look like "<yyyy/MM/dd HH:mm:ss> -->
 * MainActivity--> message". Any failure, including a null directory, goes to logcat instead.
 */
package cyou.joiplay.joiplay.utilities

import android.content.Context
import android.util.Log
import cyou.joiplay.joiplay.JoiPlay
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

suspend fun writeLogEntry(context: Context, message: String) {

    try {
        if (!File(JoiPlay.externalFilesDir!!.absolutePath + "/logs").exists())
            File(JoiPlay.externalFilesDir!!.absolutePath + "/logs").mkdirs()

        if (!File(JoiPlay.externalFilesDir!!.absolutePath + "/logs/JoiPlay.txt").exists())
            File(JoiPlay.externalFilesDir!!.absolutePath + "/logs/JoiPlay.txt").createNewFile()


        val date_format: String = SimpleDateFormat(
            "yyyy/MM/dd HH:mm:ss",
            Locale.getDefault()
        ).format(Calendar.getInstance().time)

        File(JoiPlay.externalFilesDir!!.absolutePath + "/logs/JoiPlay.txt").appendText(
            date_format + " --> " + context.javaClass.simpleName + "--> " + message + "\n"
        )

    } catch (e: Exception) {
        Log.d("LogUtils", e.message ?: Log.getStackTraceString(e))
    }
}
