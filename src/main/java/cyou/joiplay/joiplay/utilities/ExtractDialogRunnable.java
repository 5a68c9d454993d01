/*
 * Closes the extraction progress dialog on the main thread after InnoExtractCallback reports
 * failure. The mode decides whether ExtractRtpFailureHandler does the work or this runnable does
 * it inline.
 */
package cyou.joiplay.joiplay.utilities;

import kotlin.jvm.internal.Intrinsics;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ExtractDialogRunnable implements Runnable {
    public final MaterialDialog progressDialog;
    public final int mode;
    public final RtpManager rtp;

    public ExtractDialogRunnable(MaterialDialog dialog, RtpManager rtp, int mode) {
        this.mode = mode;
        progressDialog = dialog;
        this.rtp = rtp;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Mode 0 leaves both the dismissal and any follow-up to
                // ExtractRtpFailureHandler.dismissAndFail.
                ExtractRtpFailureHandler.Companion.dismissAndFail(progressDialog, rtp);
                break;
            default:
                // Other modes, including the 1 passed by InnoExtractCallback.onFailure, throw if
                // either field is null, then dismiss and show the not-extracted dialog.
                Intrinsics.checkNotNullParameter(progressDialog, "$progressDialog");
                Intrinsics.checkNotNullParameter(rtp, "this$0");
                progressDialog.dismiss();
                RtpManager.showNotExtractedDialog(rtp);
                break;
        }
    }
}
