/*
 * Callers set title and message to string resources before calling show; both default to the
 * generic error string, and the dialog offers only OK.
 */
package dialogs

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R

/** An error dialog with a title, a message and OK. */
class ErrorDialogBuilder {
    @JvmField var title: Int = R.string.error
    @JvmField var message: Int = R.string.error

    fun show(context: Context) {
        MaterialDialog(context).show {
            title(this@ErrorDialogBuilder.title)
            message(this@ErrorDialogBuilder.message)
            positiveButton(R.string.ok)
        }
    }
}
