/*
 * Runs when a patch finishes. It refreshes the whole game list, closes the progress dialog held in
 * target if one was set, and opens a new dialog reporting that the patch completed.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import kotlin.jvm.internal.Ref

class PatchCompletedRunnable(
    val data: GameListAdapter,
    val target: Ref.ObjectRef<MaterialDialog?>,
    val context: Context
) : Runnable {
    override fun run() {
        data.notifyDataSetChanged()
        val dialog = target.element
        if (dialog != null) {
            dialog.dismiss()
        }
        MaterialDialog(context).also { dialog ->
            dialog.title(R.string.patch)
            dialog.message(R.string.patch_completed)
            // The OK listener is built around the new dialog, not the one just dismissed.
            dialog.positiveButton(R.string.ok, click = DismissShownDialog(dialog))
            dialog.show()
        }
    }
}
