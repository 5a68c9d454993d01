/*
 * Receives innoextract events and forwards them to the UI. Progress and failure are posted to the
 * main looper as runnables that update or close the progress dialog. Success launches
 * ExtractRtpSuccessCoroutine for the archive on the IO dispatcher. The dialog, message and rtp
 * given to the constructor are shared by every callback.
 */
package cyou.joiplay.joiplay.utilities;

import android.os.Handler;
import android.os.Looper;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import kotlinx.coroutines.Dispatchers;

import uk.co.eldetor.innoextract.service.ExtractCallback;

public final class InnoExtractCallback implements ExtractCallback {
    public final File archive;
    public final String message;
    public final RtpManager rtp;
    public final MaterialDialog progressDialog;

    public InnoExtractCallback(MaterialDialog dialog,  String message, RtpManager rtp, File archive) {
        progressDialog = dialog;
        this.message = message;
        this.rtp = rtp;
        this.archive = archive;
    }

    @Override
    public void onFailure(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // Mode 1 makes ExtractDialogRunnable dismiss the dialog and show the not-extracted dialog;
        // the exception is only checked for null.
        new Handler(Looper.getMainLooper()).post(new ExtractDialogRunnable(progressDialog, rtp, 1));
    }

    @Override
    public void onProgress(long extractedBytes, long totalBytes, long ignoredValue) {
        // The percentage is extracted/total*100 in double before the float cast, so 250 of 1000
        // bytes gives 25.0. A totalBytes of 0 yields NaN or infinity rather than throwing.
        Runnable updater = new ProgressMessageUpdater(progressDialog, message, (float) ((((double) extractedBytes / (double) totalBytes) * 100)));
        new Handler(Looper.getMainLooper()).post(updater);
    }

    @Override
    public void onSuccess() {
        ExtractExceptionHandler errorHandler =
                new ExtractExceptionHandler(progressDialog, rtp, 1);

        // A throw inside the coroutine reaches errorHandler, which posts the dismissal.
        // ExtractRtpSuccessHandler is attached with invokeOnCompletion, so it runs when the job
        // completes, whether normally or by failure.
        BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                        errorHandler,
                        CoroutineStart.DEFAULT,
                        new ExtractRtpSuccessCoroutine(archive, rtp))
                .invokeOnCompletion(new ExtractRtpSuccessHandler(progressDialog, rtp));
    }
}
