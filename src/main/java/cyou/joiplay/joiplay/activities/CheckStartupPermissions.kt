/*
 * A startup coroutine that checks storage and notification permissions for the running Android
 * version. When one is missing, it posts a MainActivityRunnable to the UI thread with a code for
 * that case. Code 6 is for missing media or storage permissions, 5 for missing all-files access
 * and 7 for missing notifications. When storage access is fully granted, it calls
 * MainActivity.setupStorage directly instead.
 */
package cyou.joiplay.joiplay.activities

import android.os.Build
import android.os.Environment
import kotlinx.coroutines.CoroutineScope

class CheckStartupPermissions(
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runtime permissions exist only from API 23; below that nothing is checked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 33 the per-media READ_MEDIA_* permissions replace the external storage ones
            // used on older versions.
            if ((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity.hasPermissions(
                    listOf(
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_AUDIO",
                        "android.permission.READ_MEDIA_VIDEO"
                    )
                ) else activity.hasPermissions(
                    listOf(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"
                    )
                ))
            ) {
                // On API 30+, all-files access is a separate grant checked with
                // isExternalStorageManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // setupStorage is reached on two paths: API 30+ with all-files access, or API
                    // 23 to 29 with the storage permissions. With permissions granted but no
                    // all-files access, code 5 is posted instead.
                    if (Environment.isExternalStorageManager()) MainActivity.setupStorage()
                    else activity.runOnUiThread(MainActivityRunnable(activity, 5))
                } else MainActivity.setupStorage()
            } else activity.runOnUiThread(MainActivityRunnable(activity, 6))
        }
        // POST_NOTIFICATIONS exists only from API 33, and is checked whatever the storage result
        // was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!activity.hasPermissions(listOf("android.permission.POST_NOTIFICATIONS"))) {
                activity.runOnUiThread(MainActivityRunnable(activity, 7))
            }
        }
        // Reached on every path, after the checks.
        activity.finishStartup()
    }
}
