/*
 * Carries a dialog, a Throwable and an rtp onto the thread that runs it and hands all three to one
 * of two companion dismissAndFinish handlers, chosen by mode.
 */
package cyou.joiplay.joiplay.utilities;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ExtractErrorRunnable implements Runnable {
    public final MaterialDialog progressDialog;
    public final int mode;
    public final RtpManager rtp;
    public final Throwable error;

    public ExtractErrorRunnable(MaterialDialog dialog, Throwable error, RtpManager rtp, int mode) {
        this.mode = mode;
        progressDialog = dialog;
        this.error = error;
        this.rtp = rtp;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Mode 0 goes to ExtractRtpSuccessHandler; every other value goes to
                // ExtractSoundFontFailureHandler, with the same three arguments.
                ExtractRtpSuccessHandler.Companion.dismissAndFinish(progressDialog, error, rtp);
                break;
            default:
                ExtractSoundFontFailureHandler.Companion.dismissAndFinish(progressDialog, error, rtp);
                break;
        }
    }
}
