/*
 * A coroutine completion callback: it posts PluginEditorRunnable to the UI thread with 0 when the
 * job ended without error and with 1 otherwise. The companion supplies a plain saved-notice dialog
 * and a not-found error routed through showError, which returns to MainActivity.
 */
package cyou.joiplay.joiplay.activities

import cyou.joiplay.joiplay.R
import com.afollestad.materialdialogs.MaterialDialog

class SaveResultHandler(private val activity: PluginEditorActivity) : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        if (error == null) {
            activity.runOnUiThread(PluginEditorRunnable(activity, 0))
        } else {
            activity.runOnUiThread(PluginEditorRunnable(activity, 1))
        }
    }

    companion object {
        fun showSavedDialog(activity: PluginEditorActivity) {
            val savedDialog = MaterialDialog(activity).apply {
                title(R.string.edit_plugins)
                message(R.string.edit_plugins_saved)
            }
            savedDialog.show()
        }

        fun showNotFoundError(activity: PluginEditorActivity) {
            activity.showError(activity, R.string.edit_plugins_not_found_error)
        }
    }
}
