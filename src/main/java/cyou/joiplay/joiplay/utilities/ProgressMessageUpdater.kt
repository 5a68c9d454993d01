/*
 * Runnable that sets a dialog's message to the text, a space, the progress to two decimals and
 * "%", so 7.5 shows "… 7.50%".
 */
package cyou.joiplay.joiplay.utilities

import com.afollestad.materialdialogs.MaterialDialog

class ProgressMessageUpdater(
    private val dialog: MaterialDialog,
    private val message: String,
    private val progress: Float
) :
    Runnable {
    override fun run() {
        dialog.message(text = message + " " + "%.2f".format(progress) + "%")
    }
}
