/*
 * Closes the dialog it is attached to and opens the fragment's icon dialog again, using this
 * callback's context; the game entry is not changed.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog

class ClearIconDialogCallback(
    private val fragment: LauncherFragment,
    private val context: Context
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
        fragment.apply {
            // The qualified this makes sure the stored context is passed, not the fragment's own
            // context property that apply would otherwise resolve.
            showIconDialog(this@ClearIconDialogCallback.context)
        }
    }
}
