/*
 * A completion callback that hands an incoming URI to the launcher screen once a job ends. It
 * posts to the UI thread, where dispatchLauncherUri checks the fragment in the shared ObjectRef
 * and opens its title dialog for the URI.
 */
package cyou.joiplay.joiplay.activities

import android.net.Uri
import androidx.fragment.app.Fragment
import cyou.joiplay.joiplay.fragments.LauncherFragment
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class DeliverUriToLauncher(
    private val activity: MainActivity,
    private val fragment: Ref.ObjectRef<Fragment?>,
    private val uri: Uri,
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    companion object {
        @JvmStatic
        fun dispatchLauncherUri(activity: MainActivity, fragment: Ref.ObjectRef<*>, uri: Uri) {
            // The URI is delivered only to a LauncherFragment; otherwise it is dropped.
            if (fragment.element is LauncherFragment) (fragment.element as LauncherFragment).showTitleDialogWithIntent(activity, uri)
        }
    }

    /**
     * cause is ignored, so the dispatch runs whether it is null or not.
     */
    override fun invoke(cause: Throwable?) {
        activity.runOnUiThread { dispatchLauncherUri(activity, fragment, uri) }
    }
}
