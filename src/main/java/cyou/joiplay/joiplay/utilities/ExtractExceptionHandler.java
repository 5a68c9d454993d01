/*
 * Serves as the coroutine exception handler for extraction jobs. When a launched coroutine throws,
 * it posts a DismissDialogRunnable to the main looper, so the dialog is only touched on the UI
 * thread.
 */
package cyou.joiplay.joiplay.utilities;

import android.os.Handler;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

// Dismisses the progress dialog on the main thread when the coroutine fails.
public final class ExtractExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final int mode;
    public final MaterialDialog progressDialog;
    public final RtpManager rtp;

    public ExtractExceptionHandler(MaterialDialog dialog, RtpManager rtp, int mode) {
        // Registering under CoroutineExceptionHandler.Key is what lets a coroutine context find
        // this element as its exception handler.
        super(CoroutineExceptionHandler.Key);
        this.mode = mode;
        progressDialog = dialog;
        this.rtp = rtp;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // Mode 0 posts runnable mode 1 and any other mode posts runnable mode 0;
        // InnoExtractCallback.onSuccess uses mode 1. The exception itself is not passed on or
        // logged.
        switch (mode) {
            case 0:
                new Handler(Looper.getMainLooper()).post(new DismissDialogRunnable(progressDialog, rtp, 1));
                break;
            default:
                new Handler(Looper.getMainLooper()).post(new DismissDialogRunnable(progressDialog, rtp, 0));
                break;
        }
    }
}
