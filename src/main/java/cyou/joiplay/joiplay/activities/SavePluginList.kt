/*
 * Writes the adapter's displayPlugins back to the plugins.js that useAltPluginPath selects. Any
 * exception is logged and swallowed, including the one savePlugins throws when the file is gone.
 */
package cyou.joiplay.joiplay.activities

import android.util.Log
import cyou.joiplay.joiplay.adapters.PluginAdapter

suspend fun savePluginList(activity: PluginEditorActivity) {
    // Does nothing while no adapter is set, for example when the load failed.
    activity.pListView.adapter?.let { adapter ->
        val displayPlugins = (adapter as PluginAdapter).displayPlugins
        try {
            val path = if (activity.useAltPluginPath) {
                "${activity.gameFolder}/js/plugins.js"
            } else {
                "${activity.gameFolder}/www/js/plugins.js"
            }
            PluginEditorActivity.savePlugins(
                activity,
                path,
                displayPlugins
            )
        } catch (e: Exception) {
            Log.d(
                "PluginEditorActivity",
                e.message ?: ""
            )
        }
    }
}
