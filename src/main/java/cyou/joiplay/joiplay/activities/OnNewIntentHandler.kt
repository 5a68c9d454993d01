package cyou.joiplay.joiplay.activities

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.fragments.LauncherFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Callback used by [MainActivity.onNewIntent] to open [uri] in the
 * launcher.  If the current fragment is a [LauncherFragment], the title
 * dialog is opened on it directly via [UriOpenTask].  Otherwise the
 * activity navigates to the launcher (via [MainActivityRunnable]), waits
 * in the background for the launcher fragment and then opens the dialog.
 */
internal class OnNewIntentHandler(
    private val fragment: Ref.ObjectRef<Fragment?>,
    private val activity: MainActivity,
    private val uri: Uri,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // The is-check is false for null, so a missing fragment also takes the navigation branch.
        if (fragment.element is LauncherFragment) {
            Log.d("Launcher", "ShowDialog")
            activity.runOnUiThread(UriOpenTask(fragment, activity, uri, 1))
        } else {
            // Navigation is posted to the UI thread, and the background search below keeps polling
            // until the launcher fragment appears.
            activity.runOnUiThread(MainActivityRunnable(activity, 0))
            val launcherRef = Ref.ObjectRef<LauncherFragment>()
            // Wait for the launcher fragment in the background, then reset
            // the toolbar and open the URI once the search has finished.
            val job = activity.appScope.launch {
                activity.findLauncherFragment(launcherRef)
            }
            // The completion callback runs even if the search fails or is cancelled, so the
            // toolbar is reset anyway; launcherRef may then still be null, and no dialog opens.
            job.invokeOnCompletion(ResetToolbarCallback(activity, launcherRef, uri))
        }
    }

    companion object {
        /**
         * Navigates back to the launcher by invoking the global action
         * `action_global_launcherFragment` on the activity's navigation
         * controller.
         */
        fun navigateToLauncher(activity: MainActivity) {
            // The empty Bundle passes no arguments to the destination.
            activity.getNavController().navigate(R.id.action_global_launcherFragment, Bundle())
        }

        /**
         * Opens the title dialog for the given [uri] in the launcher
         * fragment contained in [fragment].  Casting the fragment
         * element assumes it is a [LauncherFragment].
         */
        fun openUriInLauncher(activity: MainActivity, fragment: Ref.ObjectRef<Fragment>, uri: Uri) {
            (fragment.element as LauncherFragment).showTitleDialogWithIntent(activity, uri)
        }
    }
}
