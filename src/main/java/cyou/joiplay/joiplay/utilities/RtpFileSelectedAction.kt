/*
 * Handles a file picked in the chooser. It ignores anything that is not a regular file, shows a
 * non-cancelable progress dialog, binds ExtractService through rtp.connection, then launches
 * ExtractRtpCoroutine on Dispatchers.IO. Progress and results flow through InnoExtractCallback,
 * uncaught exceptions through ExtractExceptionHandler, and a failed job through
 * ExtractRtpFailureHandler.
 */
package cyou.joiplay.joiplay.utilities

import android.content.Context
import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uk.co.eldetor.innoextract.service.ExtractService

internal class RtpFileSelectedAction(private val rtp: RtpManager) :
    (MaterialDialog, File) -> Unit {
    override fun invoke(materialDialog: MaterialDialog, file: File) {
        if (!file.isFile) {
            return
        }

        val context = rtp.context

        val progressDialog = MaterialDialog(
            context
        ).apply {
            message(R.string.rtp_extracting)
            cancelable(false)
        }

        progressDialog.show()

        val dialogText = context.resources.getString(R.string.rtp_extracting)

        val intent = Intent(context, ExtractService::class.java)

        // Binding completes asynchronously. ExtractRtpCoroutine polls rtp.bound before touching
        // extractService, so the coroutine may start before the connection exists.
        context.bindService(intent, rtp.connection, Context.BIND_AUTO_CREATE or Context.BIND_ABOVE_CLIENT)

        val callback = InnoExtractCallback(
            progressDialog,
            dialogText,
            rtp,
            file
        )

        val handler = ExtractExceptionHandler(progressDialog, rtp, 0)

        val scope = CoroutineScope(Dispatchers.IO)

        val job = scope.launch(handler) {  ExtractRtpCoroutine(rtp, file, callback).run()};

        job.invokeOnCompletion(ExtractRtpFailureHandler(progressDialog, rtp))
    }
}
