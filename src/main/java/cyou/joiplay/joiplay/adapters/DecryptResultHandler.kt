/*
 * Builds a completion callback that closes the given dialog, then runs decrypt and reports the
 * outcome in a new dialog with one OK button.
 */
package cyou.joiplay.joiplay.adapters

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R

/**
 * The Throwable argument plays no part in which message appears; only decrypt()'s return value
 * does, so true shows decrypt_success and false shows decrypt_fail.
 */
internal fun decryptResultHandler(
    decryptDialog: MaterialDialog,
    view: View,
    decrypt: () -> Boolean,
): (Throwable?) -> Unit = {
    decryptDialog.dismiss()

    if (decrypt()) {
        MaterialDialog(view.context).show {
            title(res = R.string.decrypt)
            message(res = R.string.decrypt_success)
            positiveButton(res = R.string.ok) {
                dismiss()
            }
        }
    } else {
        MaterialDialog(view.context).show {
            title(res = R.string.decrypt)
            message(res = R.string.decrypt_fail)
            positiveButton(res = R.string.ok) {
                dismiss()
            }
        }
    }
}
