/*
 * Runs as a foreground service that deletes leftover game folders under JoiPlay/games on external
 * storage. onCreate registers the notification channel where needed and shows an ongoing
 * notification. It then starts background work that lists the subfolders, drops from that list
 * each folder tied to a game in JoiPlay.gameMap, and deletes what remains if its name fits the id
 * pattern. When the work ends, normally or by an error, the notification is removed on the main
 * thread.
 */
package cyou.joiplay.joiplay.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClearCacheService : Service() {
    private val logTag = "ClearCacheService"
    private val notificationId = 3244
    private val channelId = "JoiPlay.CacheClear"

    override fun onBind(intent: Intent): IBinder?
    { return null }

    override fun onCreate() {
        super.onCreate()

        // Notification channels exist only from Android 8.0; on older versions the builder ignores
        // the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.notification_channel_name_utilities)
            val descriptionText = getString(R.string.notification_channel_description_utilities)
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = descriptionText
            }

            val manager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }

        val mBuilder = NotificationCompat.Builder(this, channelId)
        mBuilder.setSmallIcon(R.drawable.ic_stat_notify)
        mBuilder.setContentTitle(getString(R.string.notification_clear_cache_title))
        mBuilder.setContentText(getString(R.string.notification_clear_cache_content))
        mBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(getString(R.string.notification_clear_cache_content)))
        mBuilder.setPriority(0)
        // Ongoing and not auto-cancelled, so the user cannot dismiss it while deletion runs.
        mBuilder.setOngoing(true)
        mBuilder.setAutoCancel(false)

        startForeground(notificationId, mBuilder.build())

        // File work runs on the IO dispatcher, off the main thread; an exception is logged by the
        // handler instead of crashing the process.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, throwable ->
            Log.e(logTag, throwable.message, throwable)
        }) {
            Log.d(logTag, "Clearing cache")
            // Absolute paths of the direct subfolders; mutable because protected ones are removed
            // from it below.
            val saveFolders = File("${Environment.getExternalStorageDirectory().absolutePath}/JoiPlay/games").listFiles()
                .filter { it.isDirectory }
                .map { it.absolutePath }
                .toMutableList()
            val games = JoiPlay.gameMap.map.values

            // Keep the last folder that matches each known game
            games.forEach { game ->
                var matchingFolder = ""
                // This is a test on whole path segments. A game whose folder is
                // /…/games/0123456789ab/www protects the folder /…/games/0123456789ab, and not
                // /…/games/0123.
                saveFolders.forEach { if ("${game.folder}/".contains("$it/")) matchingFolder = it }
                if (matchingFolder.isNotEmpty()) {
                    saveFolders.remove(matchingFolder)
                }
                // The game's own data folder (games/<id>: saves, configuration.json) is kept too
                saveFolders.removeAll { File(it).name == game.id }
            }

            // For example, 0123456789ab is deleted, while MyGame or 0123456789AB (upper case) is
            // left, as the pattern accepts only lower-case hex digits.
            saveFolders.forEach {
                Log.d(logTag, "Deleting folder $it")
                val name = File(it).name
                val regex = Regex("^[0-9a-f]+$")
                // Only folders with a 12-character hex name are removed
                if(name.length == 12 && name.matches(regex)){
                    File(it).deleteRecursively()
                }
            }
        }.invokeOnCompletion {
            // The completion handler may run on a background thread, so stopForeground is posted
            // to the main looper; true also removes the notification.
            Handler(Looper.getMainLooper()).post { stopForeground(true) }
        }
    }
}
