/*
 * Posts a notification that a game has an update and records that update in a JSON ignore list in
 * the app's files directory. The constructor registers the notification channel on Android 8 and
 * later and builds the notification once. show() then starts a background write of
 * "<id>::<version>" to update-ignore.json and posts the notification at once, without waiting for
 * the write. The file is shared by every instance, and a lock on the companion object keeps the
 * updates to it one at a time.
 */
package cyou.joiplay.joiplay.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.GameEntry
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class GameUpdateNotification(
    val context: Context,
    val entry: GameEntry

    ) {
    val channelId: String = "JoiPlay.GameUpdate"
    /**
     * The constructor throws if entry.id is null. Because the game id is the notification ID, a
     * second update notice for the same game replaces the first.
     */
    val notificationId: Int = entry.id!!
    var notification: Notification? = null
    init {
        // Channels exist only from Android 8 (API 26). Earlier versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val channelName = context.getString(R.string.game_update)
            val channelDescription = context.getString(R.string.game_update_channel_desc)

            val channel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = channelDescription

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Registering a channel that already exists does not create a duplicate, so
            // constructing many instances is fine.
            notificationManager.createNotificationChannel(channel)
        }
        // Auto-cancel removes the notification when the user taps it.
        notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setContentTitle(context.getString(R.string.game_update))
            .setContentText(context.getString(R.string.game_update_message, entry.title, entry.version))
            .setAutoCancel(true)
            .build()
    }

    fun show() {
        val gameId = entry.id
        val updateVersion = entry.version

        // Without an id or with a blank version, nothing is recorded, but the notification below
        // is still posted.
        if (gameId != null && !updateVersion.isNullOrBlank()) {
            // Records "<id>::<version>" in the ignore list so this update is not reported again
            CoroutineScope(Dispatchers.IO).launch {
                // One read-modify-write of the list at a time, so entries shown together are all kept
                synchronized(Companion) {
                    try {
                        val updateFlagFile = File(context.filesDir.absolutePath + "/update-ignore.json")
                        // A missing or unparsable file starts an empty list. The write below then
                        // replaces the bad content with this list alone.
                        val updateIgnore = try {
                            if (updateFlagFile.exists()) Json.decodeFromString<MutableList<String>>(updateFlagFile.readText()) else mutableListOf()
                        } catch (e: Exception) {
                            mutableListOf()
                        }

                        // Double quotes in the version become tildes, so id 7 with version 1.0"b
                        // is stored as 7::1.0~b. An entry already in the list is not added again.
                        if (!updateIgnore.contains("$gameId::${updateVersion?.replace("\"", "~")}")) {
                            updateIgnore.add("$gameId::${updateVersion?.replace("\"", "~")}")
                            updateFlagFile.writeText(Json.encodeToString(updateIgnore))
                            Log.d(
                                "GameUpdate",
                                "Ignored ${gameId}::$updateVersion"
                            )
                        }
                    } catch (e: Exception) {
                        // Failures are only logged, so a failed write leaves the update unrecorded
                        // without telling the caller.
                        Log.d("GameUpdate", Log.getStackTraceString(e))
                    }
                }
            }
        }

        // Posting runs on the calling thread and may finish before the ignore-list write does.
        with(NotificationManagerCompat.from(context)) {
            notification?.let { notify(notificationId, it) }

        }
    }

    /**
     * Its single instance is the lock that every GameUpdateNotification shares in show().
     */
    companion object
}
