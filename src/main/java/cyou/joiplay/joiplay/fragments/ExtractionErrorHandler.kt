/*
 * Coroutine exception handler that turns a failed archive or extraction job into feedback for the
 * user, posting its dialog work through fragment.runOnUi.
 */
package cyou.joiplay.joiplay.fragments

import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.utilities.AppUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Mode 0 handles archive processing failures; any other mode handles extraction failures.
 */
class ExtractionErrorHandler(
    val fragment: LauncherFragment,
    val progressDialogRef: Ref.ObjectRef<MaterialDialog>,
    val mode: Int
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (mode) {
            0 -> {
                exception.printStackTrace()
                fragment.runOnUi(ArchiveFailureDialog(progressDialogRef, fragment))
            }
            else -> {
                // Any mode other than 0 shows the error dialog only while the fragment is attached
                // and on screen, but logs the failure either way. The dialog comes from
                // ProgressDialogRunnable mode 2, which calls
                // ExtractErrorHandler.showExtractionError.
                if (fragment.isAdded && fragment.isVisible) {
                    fragment.runOnUi(ProgressDialogRunnable(progressDialogRef, fragment, 2)::run)
                }
                AppUtils.logMessage("Could not extract file. ${Log.getStackTraceString(exception)}")
            }
        }
    }
}
