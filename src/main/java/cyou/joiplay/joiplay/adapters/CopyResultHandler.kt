/*
 * Completion handler for an export copy job that may run on any thread, so it posts to the main
 * looper. There it always dismisses the progress dialog, and shows a failure message only when the
 * cause is non-null, which includes cancellation.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R

internal class CopyResultHandler(val progDialog: MaterialDialog, val context: Context) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        val handler = Handler(Looper.getMainLooper())

        handler.post(Runnable {
            progDialog.dismiss()
            if (cause != null) {
                val msg = MaterialDialog(context)
                msg.message(R.string.operation_is_failed)
                msg.positiveButton(R.string.ok, click = DismissAction)
                msg.show()
            }
        })
    }
}
