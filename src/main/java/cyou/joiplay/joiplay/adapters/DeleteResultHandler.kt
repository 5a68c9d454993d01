/*
 * Completion handler for a delete job. On the main looper it dismisses the progress dialog and
 * shows a failure message when the cause is non-null. In both cases it tells the adapter to
 * redraw.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R

internal class DeleteResultHandler(val progDialog: MaterialDialog, val context: Context, val adapter: FileManagerAdapter) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        val handler = Handler(Looper.getMainLooper())

        handler.post(Runnable {
            if (cause == null) {
                progDialog.dismiss()
            } else {
                progDialog.dismiss()
                val msg = MaterialDialog(context)
                msg.message(R.string.operation_is_failed)
                // The button closes the message dialog it was built for.
                msg.positiveButton(R.string.ok, click = DismissShownDialog(msg))
                msg.show()
            }
            adapter.notifyDataSetChanged()
        })
    }
}
