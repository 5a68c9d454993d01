/*
 * Carries one of three follow-up actions, chosen by code, for posting to the main thread. Code 0
 * exports a file through FileManagerAdapter.copyItem. Code 1 reports a copy result through
 * CopyResultHandler. Any other code closes the patch progress dialog and announces completion. The
 * arguments share the untyped adapter and dialogRef slots and are cast back according to code.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import kotlin.jvm.internal.Ref
import java.io.File
import java.io.Serializable

// code selects the action run on the UI thread
class PostRunnable(private val adapter: Any, private val dialogRef: Serializable, private val context: Context, private val code: Int) : Runnable {
    /**
     * Code 0: the file to export rides in the dialogRef slot.
     */
    constructor(adapter: FileManagerAdapter, context: Context, zip: File,)
            : this(adapter, zip, context, 0)

    override fun run() {
        when (code) {
            0 -> (adapter as FileManagerAdapter).copyItem(dialogRef as File, context)
            // Code 1 expects a MaterialDialog in adapter and a Throwable in dialogRef, and only
            // the primary constructor can pass them.
            1 -> CopyResultHandler(adapter as MaterialDialog, context)(dialogRef as Throwable)
            else -> {
                // Every code above 1 reaches this branch, and PatchFileSelected passes 2.
                adapter as GameListAdapter
                dialogRef as Ref.ObjectRef<MaterialDialog>
                // The whole list is refreshed because the caller has already replaced the game
                // entry.
                adapter.notifyDataSetChanged()
                dialogRef.element?.dismiss()
                val completedDialog = MaterialDialog(context)
                completedDialog.title(R.string.patch)
                completedDialog.message(R.string.patch_completed)
                completedDialog.positiveButton(R.string.ok, click = DismissShownDialog(completedDialog))
                completedDialog.show()
            }
        }
    }

}
