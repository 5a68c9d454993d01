/*
 * Rebuilds the in-memory game map from the adapter's current list, queues a one-time WorkManager
 * job to persist it, then refreshes the adapter.
 */
package cyou.joiplay.joiplay.adapters

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.`JoiPlay$Companion$GameMapSaveWorker`
import cyou.joiplay.joiplay.models.GameMap
import java.util.LinkedHashMap

internal fun saveGameMapOnItemClear(adapter: GameListAdapter) {
    // LinkedHashMap keeps the list order. A duplicate id keeps its first position but takes the
    // later game as its value.
    val newMap = GameMap(adapter.games.associateByTo(LinkedHashMap()) { it.id })
    JoiPlay.gameMap = newMap
    val saveRequest = OneTimeWorkRequest.Builder(`JoiPlay$Companion$GameMapSaveWorker`::class.java).build()
    WorkManager.getInstance(JoiPlay.appContext!!).enqueue(saveRequest)
    adapter.refresh()
}
