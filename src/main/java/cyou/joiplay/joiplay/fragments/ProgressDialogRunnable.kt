package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref

/**
 * Runs one of the progress dialog's UI steps; the mode selects which.
 */
class ProgressDialogRunnable(
    val gameTypeRef: Ref.ObjectRef<MaterialDialog>,
    val fragment: LauncherFragment,
    val mode: Int
) : Runnable {

    /**
     * Any mode other than 0 or 1 falls through to the extraction error, so no value is ignored.
     */
    override fun run() {
        when (mode) {
            0 -> ProgressDialogSuspendLambda.showGameTypeNotSupported(gameTypeRef, fragment)
            1 -> ProgressDialogSuspendLambda.showEngineNotSupported(gameTypeRef, fragment)
            else -> ExtractErrorHandler.showExtractionError(gameTypeRef, fragment)
        }
    }
}
