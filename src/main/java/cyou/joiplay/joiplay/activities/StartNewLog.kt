/*
 * A coroutine run at startup that deletes logs/JoiPlay.txt under the external files folder. It
 * then passes a header to AppUtils.logMessage with the date, version string, device and SDK level.
 */
package cyou.joiplay.joiplay.activities

import android.os.Build
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.utilities.AppUtils
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class StartNewLog : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Removes the previous log so each run starts a fresh file; externalFilesDir!! throws if
        // the directory is null.
        if (File(JoiPlay.externalFilesDir!!.absolutePath + "/logs/JoiPlay.txt").exists()) {
            File(JoiPlay.externalFilesDir!!.absolutePath + "/logs/JoiPlay.txt").delete()
        }
        // 24-hour time in the device's default locale.
        val date = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(
            Calendar.getInstance().time
        )
        // Fixed string; it is not read from the installed package.
        val appVersion = "120410"
        // Brand and model joined by one space.
        val deviceId = Build.BRAND + " " + Build.MODEL
        val osVersion = Build.VERSION.SDK_INT.toString()
        // The header starts with a newline and each field ends with one. On API 34, for example,
        // its last line reads SDK Version = 34.
        AppUtils.logMessage(
            "\n-----JoiPlay Log File-----\n"
                    + "Date = " + date + "\n"
                    + "Version = " + appVersion + "\n"
                    + "Device = " + deviceId + "\n"
                    + "SDK Version = " + osVersion + "\n"
        )
    }
}
