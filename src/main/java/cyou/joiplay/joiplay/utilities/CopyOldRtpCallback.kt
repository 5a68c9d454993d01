/*
 * Handles the end of the old-RTP copy: it dismisses the progress dialog right away, then posts the
 * result dialog to the main looper, where a null throwable shows the extracted dialog and anything
 * else the not-extracted one.
 */
package cyou.joiplay.joiplay.utilities

import android.os.Handler
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog

internal class CopyOldRtpCallback(
    private val progressDialog: MaterialDialog,
    private val rtp: RtpManager
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        progressDialog.dismiss()

        Handler(Looper.getMainLooper()).post { finishCopy(throwable, rtp) }
    }

    companion object {
        fun finishCopy(throwable: Throwable?, rtp: RtpManager) {
            if (throwable == null) {
                RtpManager.showExtractedDialog(rtp)
            } else {
                RtpManager.showNotExtractedDialog(rtp)
            }
        }
    }
}
