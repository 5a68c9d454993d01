/*
 * Reacts to an uncaught coroutine failure in a way set by which constructor built it. Mode 0, from
 * a list adapter and a dialog holder, logs the stack trace and passes the failure to
 * CopyResultHandler with the held dialog on the main thread. Mode 1, from a LauncherFragment, runs
 * InstallFailureAction on the fragment's UI thread and logs the trace. Mode 2, from a game and an
 * intent, posts GameLaunchRunnable to the main looper and logs nothing.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.installer.InstallFailureAction
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.fragments.LauncherFragment
import cyou.joiplay.joiplay.utilities.AppUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import runnables.GameLaunchRunnable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * data and target are typed Any, and their real types depend on mode. handleException casts them
 * back, so any new mode must match both casts.
 */
class LaunchErrorHandler private constructor(
    val mode: Int,
    val context: Context,
    val data: Any,
    val target: Any
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    constructor(context: Context, game: Game, intent: Intent) : this(2, context, game, intent)

    constructor(adapter: GameListAdapter, dialogRef: Ref.ObjectRef<out MaterialDialog?>, context: Context) :
        this(0, context, adapter, dialogRef)

    constructor(fragment: LauncherFragment, ref: Ref.ObjectRef<*>, context: Context) :
        this(1, context, fragment, ref)

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // In mode 0 a failed patch is logged, and its progress dialog closes with the failure.
        if (mode != 0) {
            if (mode != 1) {
                // The exception is not passed on; only the game, the intent and the fixed
                // arguments 18 and 0 reach the runnable.
                Handler(Looper.getMainLooper()).post(GameLaunchRunnable(this.context, data as Game, target as Intent, 18, 0))
            } else {
                val fragment = data as LauncherFragment
                fragment.requireActivity().runOnUiThread(InstallFailureAction(target as Ref.ObjectRef<*>, 9, this.context))
                // Like mode 0, mode 1 logs the stack trace.
                val message = Log.getStackTraceString(exception)
                AppUtils.logMessage(message)
            }
        } else {
            AppUtils.logMessage(Log.getStackTraceString(exception))
            // DialogRunnable, posted before the patch began, has filled the holder by then.
            Handler(Looper.getMainLooper()).post { (target as Ref.ObjectRef<MaterialDialog?>).element?.let { CopyResultHandler(it, this.context)(exception) } }
        }
    }
}
