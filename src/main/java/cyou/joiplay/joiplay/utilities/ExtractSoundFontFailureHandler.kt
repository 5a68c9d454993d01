package cyou.joiplay.joiplay.utilities

import android.os.Handler
import android.os.Looper
import dialogs.MaterialDialogBuilder

internal class ExtractSoundFontFailureHandler(
    private val progressDialog: MaterialDialogBuilder,
    private val rtp: RtpManager
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        Handler(Looper.getMainLooper()).post { dismissAndFinish(progressDialog, throwable, rtp) }
    }

    companion object {
        /**
         * Dismisses the progress dialog whatever the outcome; the throwable does not change which
         * dialog follows.
         */
        fun dismissAndFinish(progressDialog: MaterialDialogBuilder, throwable: Throwable?, rtp: RtpManager) {
            progressDialog.dismiss()
            if (throwable == null) {
                RtpManager.showExtractedDialog(rtp)
            } else {
                RtpManager.showExtractedDialog(rtp)
            }
        }
    }
}
