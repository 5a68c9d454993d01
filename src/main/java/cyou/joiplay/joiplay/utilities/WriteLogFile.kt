/*
 * Works like writeLogEntry, but writes to a file the caller chooses and creates its parent
 * folders. A file with no parent throws inside the try and is only logged.
 */
package cyou.joiplay.joiplay.utilities

import android.content.Context
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

suspend fun writeLogFile(file: File, context: Context, message: String) {

    try {
        if (!file.parentFile!!.exists())
            file.parentFile!!.mkdirs()

        if (!file.exists())
            file.createNewFile()


        val date_format: String = SimpleDateFormat(
            "yyyy/MM/dd HH:mm:ss",
            Locale.getDefault()
        ).format(Calendar.getInstance().time)

        file.appendText(
            date_format + " --> " + context.javaClass.simpleName + "--> " + message + "\n"
        )

    } catch (e: Exception) {
        Log.d("LogUtils", e.message ?: Log.getStackTraceString(e))
    }
}
