/*
 * Runnable that routes one progress-dialog step by mode: 0 reports an unsupported game type, 1 an
 * unsupported engine, and any other value an extraction error. Each step is handed the shared
 * dialog reference and the fragment.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref

/**
 * Runs one of the progress dialog's UI steps; the mode selects which.
 */
class ProgressDialogRunnable(
    val progressDialog: Ref.ObjectRef<MaterialDialog>,
    val fragment: LauncherFragment,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> ExtractAndRegisterTask.showGameTypeNotSupported(progressDialog, fragment)
            1 -> ExtractAndRegisterTask.showEngineNotSupported(progressDialog, fragment)
            else -> ExtractErrorHandler.showExtractionError(progressDialog, fragment)
        }
    }
}
