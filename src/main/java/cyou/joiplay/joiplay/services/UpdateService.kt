/*
 * Runs an update check as a foreground service. On creation it shows an ongoing notification and
 * calls the patch updater. It then starts an IO coroutine that flags library games whose listed
 * version differs and collects installed packages that the remote JSON list offers at a higher
 * version code. The collected Update list is handed to PluginUtils.acceptUpdate on the main
 * thread. When the job ends, normally or with an error, the foreground notification is removed; an
 * error also calls stopSelf.
 */
package cyou.joiplay.joiplay.services

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import android.app.NotificationChannel
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.html.PatchUpdater
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.joiplay.notification.GameUpdateNotification
import cyou.joiplay.joiplay.utilities.getGameIdList
import java.io.File
import cyou.joiplay.joiplay.utilities.AppUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import java.net.URL
import org.json.JSONArray

class UpdateService : Service() {
    private val NOTIFICATION_ID: Int = 55827
    private val CHANNEL_ID = "JoiPlay.Update"

    /**
     * The service is only started, never bound, so returning null refuses any bind request.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * One package that the remote list offers at a higher version code than the installed one; id
     * holds the package name used for the lookup.
     */
    @Serializable
    data class Update(
        @JvmField val id: String,
        @JvmField val name: String,
        @JvmField val version: String,
        @JvmField val changelog: String,
        @JvmField val url: String,
    )

    override fun onCreate() {
        super.onCreate()

        /**
         * Notification channels exist only from API 26; on older versions the builder's channel id
         * is ignored.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.app_update)
            val description = getString(R.string.app_update_channel_desc)
            val channel = NotificationChannel(
                CHANNEL_ID,
                name, NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                this.description = description
            }
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setContentTitle(getString(R.string.app_update))
            .setContentText(getString(R.string.checking_app_updates))
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(getString(R.string.checking_app_updates))
            )
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setOngoing(true)
            .setAutoCancel(false)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        PatchUpdater.updatePatches()

        /**
         * The handler receives any exception thrown in the block, such as a failed network read or
         * unparsable JSON, and stops the service; acceptUpdate is then never posted.
         */
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ ->
            stopSelf()
        }) {
            // A library game whose entry in the game list (same title) has another version gets
            // the game-update notification, once for each id and version: show() keeps the
            // ignore list.
            val ignored = File(filesDir, "update-ignore.json").let { if (it.exists()) it.readText() else "" }
            val games = GameMapLoader.getGameMap().map.values
            for (entry in getGameIdList()) {
                val game = games.firstOrNull { it.title == entry.title } ?: continue
                // Example: id "abc" with version 1.2 is skipped when the ignore file text contains
                // "abc::1.2" in quotes. A quote inside the version appears as ~ in that key. With
                // no file, no entry is skipped.
                if (entry.id != null && entry.version.isNotBlank() && entry.version != game.version &&
                    !ignored.contains("\"${entry.id}::${entry.version.replace("\"", "~")}\"")
                ) GameUpdateNotification(this@UpdateService, entry).show()
            }
            val list = buildList {
                val json = updateUrl.readText()
                val jsonArray = JSONArray(json)

                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val updatePackage = jsonObject.optString("id", "")
                    val name = jsonObject.optString("name", "")
                    val version = jsonObject.optString("version", "")
                    // A missing versionInt reads as 0, so that entry is never added for an
                    // installed package whose version code is 0 or more.
                    val versionInt = jsonObject.optInt("versionInt", 0)
                    val changelog = jsonObject.optString("changelog", "")
                    val url = jsonObject.optString("url", "")

                    if (updatePackage.isNullOrBlank() || name.isNullOrBlank()) continue

                    // Packages that are not installed or already up to date are skipped
                    try {
                        // getPackageInfo throws when the package is not installed, and the catch
                        // drops that entry without notice.
                        val packageInfo =
                            packageManager.getPackageInfo(updatePackage, PackageManager.GET_META_DATA)

                        @Suppress("DEPRECATION")
                        val currentVersion = packageInfo.versionCode

                        // Example: an installed versionCode of 41 against a versionInt of 42 adds
                        // the entry; 42 against 42 does not.
                        if (currentVersion < versionInt) {
                            add(Update(updatePackage, name, version, changelog, url))
                        }
                    } catch (_: Exception) {
                    }
                }
            }
            Handler(Looper.getMainLooper()).post {
                PluginUtils.acceptUpdate(this@UpdateService, list)
            }
        }.invokeOnCompletion {
            // This runs after both success and failure; stopForeground(true) also removes the
            // ongoing notification.
            Handler(Looper.getMainLooper()).post {
                @Suppress("DEPRECATION")
                this@UpdateService.stopForeground(true)
            }
        }
    }

    /**
     * This is built when the service object is constructed, before onCreate, so it is ready when
     * the coroutine reads it.
     */
    private val updateUrl = URL(AppUtils.endpoint("https://updates.example/assets/json/version.json"))
}
