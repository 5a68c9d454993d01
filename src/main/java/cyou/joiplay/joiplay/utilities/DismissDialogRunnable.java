/*
 * Dismisses the progress dialog and then shows RtpManager's not-extracted dialog for rtp, as a
 * Runnable that ExtractExceptionHandler posts to the main looper.
 */
package cyou.joiplay.joiplay.utilities;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissDialogRunnable implements Runnable {
    public final MaterialDialog progressDialog;
    public final int mode;
    public final RtpManager rtp;

    public DismissDialogRunnable(MaterialDialog dialog, RtpManager rtp, int mode) {
        this.mode = mode;
        progressDialog = dialog;
        this.rtp = rtp;
    }

    @Override
    public void run() {
        // Mode 0 and every other value do the same steps, so the dialog is always closed before
        // the not-extracted dialog opens.
        switch (mode) {
            case 0:
                progressDialog.dismiss();
                RtpManager.showNotExtractedDialog(rtp);
                break;
            default:
                progressDialog.dismiss();
                RtpManager.showNotExtractedDialog(rtp);
                break;
        }
    }
}
