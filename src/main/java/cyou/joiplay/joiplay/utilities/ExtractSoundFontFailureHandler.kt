/*
 * Completion listener that reports both outcomes: every invocation posts dismissAndFinish to the
 * main looper, so dialogs are touched on the UI thread even when the job ends on a background
 * thread.
 */
package cyou.joiplay.joiplay.utilities

import android.os.Handler
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog

internal class ExtractSoundFontFailureHandler(
    private val progressDialog: MaterialDialog,
    private val rtp: RtpManager
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        // A new main-looper Handler is built per call. The throwable is captured as is, so a null
        // result reaches dismissAndFinish as success.
        Handler(Looper.getMainLooper()).post { dismissAndFinish(progressDialog, throwable, rtp) }
    }

    companion object {
        /** Dismisses the progress dialog; a null throwable shows success, anything else the failure. */
        fun dismissAndFinish(progressDialog: MaterialDialog, throwable: Throwable?, rtp: RtpManager) {
            progressDialog.dismiss()
            if (throwable == null) {
                RtpManager.showExtractedDialog(rtp)
            } else {
                RtpManager.showNotExtractedDialog(rtp)
            }
        }
    }
}
