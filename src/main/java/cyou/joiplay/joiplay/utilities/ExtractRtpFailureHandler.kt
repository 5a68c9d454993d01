/*
 * Job completion listener that acts only on failure: for a non-null throwable it posts a step to
 * the main looper that dismisses the progress dialog and shows the not-extracted dialog, while
 * normal completion does nothing here.
 */
package cyou.joiplay.joiplay.utilities

import android.os.Handler
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog

internal class ExtractRtpFailureHandler(
    private val progressDialog: MaterialDialog,
    private val rtp: RtpManager
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        if (throwable != null) {
            Handler(Looper.getMainLooper()).post { dismissAndFail(progressDialog, rtp) }
        }
    }

    companion object {
        fun dismissAndFail(progressDialog: MaterialDialog, rtp: RtpManager) {
            progressDialog.dismiss()
            RtpManager.showNotExtractedDialog(rtp)
        }
    }
}
