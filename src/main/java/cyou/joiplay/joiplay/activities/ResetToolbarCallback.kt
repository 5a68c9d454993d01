package cyou.joiplay.joiplay.activities

import android.net.Uri
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.fragments.LauncherFragment
import kotlin.jvm.internal.Ref

/**
 * Callback invoked when the coroutine used to locate a LauncherFragment
 * has completed.  The job may have failed or been cancelled, hence the
 * nullable exception parameter.  Once the job has finished, this
 * callback returns to the UI thread on MainActivity and runs the
 * UriOpenTask, which resets the toolbar and opens the pending URI.
 */
internal class ResetToolbarCallback(
    private val activity: MainActivity,
    private val fragment: Ref.ObjectRef<LauncherFragment>,
    private val uri: Uri,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Completion handlers can run on any thread, so the toolbar work is posted to the UI
        // thread. The cause is ignored, so this runs after success, failure or cancellation alike.
        activity.runOnUiThread(UriOpenTask(activity, fragment, uri))
    }

    companion object {
        /**
         * Resets the toolbar to its default state and, if a launcher
         * fragment was found, opens the title dialog for [uri] on it.
         */
        fun resetToolbarAndOpen(
            activity: MainActivity,
            fragment: Ref.ObjectRef<LauncherFragment>,
            uri: Uri,
        ) {
            // Reset toolbar back to its default state
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            activity.supportActionBar?.setDisplayShowHomeEnabled(false)
            activity.title = activity.getString(R.string.appName)
            // Makes every toolbar menu item visible again; an empty menu skips the loop.
            for (i in 0 until activity.toolbar.menu.size()) {
                activity.toolbar.menu.getItem(i).isVisible = true
            }
            // If no launcher fragment was stored, only the toolbar is reset and no dialog opens.
            fragment.element?.showTitleDialogWithIntent(activity, uri)
        }
    }
}
