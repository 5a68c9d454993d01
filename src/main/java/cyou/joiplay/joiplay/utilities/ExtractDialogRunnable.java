package cyou.joiplay.joiplay.utilities;

import kotlin.jvm.internal.Intrinsics;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Touches the dialog, so it is posted through a main-looper Handler.
 */
public final class ExtractDialogRunnable implements Runnable {
    public final MaterialDialog progressDialog;
    public final int mode;
    public final RtpManager listener;

    public ExtractDialogRunnable(MaterialDialog dialog, RtpManager listener, int mode) {
        this.mode = mode;
        progressDialog = dialog;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Mode 0 delegates the failure handling. Any other mode dismisses the dialog and shows the
        // not-extracted dialog.
        switch (mode) {
            case 0:
                ExtractRtpFailureHandler.Companion.dismissAndFail(progressDialog, listener);
                break;
            default:
                Intrinsics.checkNotNullParameter(progressDialog, "$progressDialog");
                Intrinsics.checkNotNullParameter(listener, "this$0");
                progressDialog.dismiss();
                RtpManager.showNotExtractedDialog(listener);
                break;
        }
    }
}
