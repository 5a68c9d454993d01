/*
 * Defers opening a Uri to a Runnable that hands the activity, a ref and the Uri to one of three
 * handlers chosen by kind. The short constructor always picks kind 2, which calls
 * resetToolbarAndOpen.
 */
package cyou.joiplay.joiplay.activities

import android.net.Uri
import androidx.fragment.app.Fragment
import cyou.joiplay.joiplay.fragments.LauncherFragment
import kotlin.jvm.internal.Ref

class UriOpenTask(
    val ref: Ref.ObjectRef<*>,
    val activity: MainActivity,
    val uri: Uri,
    val kind: Int
) : Runnable {
    constructor(activity: MainActivity, ref: Ref.ObjectRef<*>, uri: Uri) :
        this(ref, activity, uri, 2)

    override fun run() {
        when (kind) {
            0 -> DeliverUriToLauncher.dispatchLauncherUri(activity, ref, uri)
            // Kind 1 casts the ref to hold a Fragment and kind 2 to hold a LauncherFragment, while
            // kind 0 passes it on as it is.
            1 -> OnNewIntentHandler.openUriInLauncher(activity, ref as Ref.ObjectRef<Fragment>, uri)
            else -> ResetToolbarCallback.resetToolbarAndOpen(activity, ref as Ref.ObjectRef<LauncherFragment>, uri)
        }
    }
}
