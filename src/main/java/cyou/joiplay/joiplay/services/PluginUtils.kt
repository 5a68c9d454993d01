package cyou.joiplay.joiplay.services

import android.app.Service
import android.content.Intent
import kotlinx.serialization.json.Json

/**
 * Hands the updates that UpdateService found on to the update prompt.
 */
object PluginUtils {
    /** Opens one UpdateActivity for each update, then ends the service's work. */
    @JvmStatic
    fun acceptUpdate(service: Service, updates: List<UpdateService.Update>) {
        updates.forEach { update ->
            val intent = Intent("JoiPlay.Update.ACTION")
                .setClassName(service, "cyou.joiplay.joiplay.activities.UpdateActivity")
                .putExtra("update", Json.encodeToString(UpdateService.Update.serializer(), update))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            service.startActivity(intent)
        }
        service.stopSelf()
    }
}
