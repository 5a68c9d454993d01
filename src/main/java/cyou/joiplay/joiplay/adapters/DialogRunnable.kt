/*
 * Wraps one of two main-thread actions in a Runnable so that a coroutine can post it to a Handler.
 * The first action passes a delete result to DeleteResultHandler. The second builds and shows a
 * progress dialog that the user cannot cancel. Each public constructor fixes the code and packs
 * its arguments into the shared obj and adapter slots, and run casts them back according to that
 * code. In the progress case the caller's Ref.ObjectRef holders are filled only here, so the
 * caller sees the dialog and bar only after this runnable has run.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.progressindicator.LinearProgressIndicator
import cyou.joiplay.joiplay.R
import kotlin.jvm.internal.Ref
import java.io.Serializable

// code selects the action run on the UI thread
class DialogRunnable private constructor(
    private val code: Int, private val obj: Serializable, private val dialog: MaterialDialog, private val context: Context, private val adapter: Any,
) : Runnable {
    /**
     * Code 0: the throwable travels in obj and the file adapter in the adapter slot.
     */
    constructor(obj: Throwable, dialog: MaterialDialog, context: Context, adapter: FileManagerAdapter) : this(
        0,
        obj,
        dialog,
        context,
        adapter
    )

    /**
     * Code 1: the dialog holder rides in obj and the progress bar holder in the adapter slot,
     * while dialog only lends its context.
     */
    constructor(progDialog: Ref.ObjectRef<MaterialDialog>, dialog: MaterialDialog, progressBar: Ref.ObjectRef<LinearProgressIndicator>, context: Context,) : this(
        1,
        progDialog,
        dialog,
        context,
        progressBar
    )

    override fun run() {
        when (code) {
            0 -> DeleteResultHandler(dialog, context, adapter as FileManagerAdapter)(obj as Throwable)
            else -> {
                // Every code other than 0 lands here, and the casts hold only for objects passed
                // through the second constructor.
                val progDialog = obj as Ref.ObjectRef<MaterialDialog>
                val progressBar = adapter as Ref.ObjectRef<LinearProgressIndicator>
                val dialogContext = dialog.context
                val materialDialog = MaterialDialog(dialogContext).cancelable(false).customView(R.layout.dialog_progress)
                progDialog.element = materialDialog
                // The bar is looked up inside the new dialog's custom view and stored in the
                // caller's holder, so later progress updates reach this dialog.
                progressBar.element = progDialog.element?.getCustomView()?.findViewById(R.id.dialogProgressBar)
                val progressText = progDialog.element?.getCustomView()?.findViewById<AppCompatTextView>(R.id.dialogProgressText)
                progressText?.text = context.getText(R.string.patching_game)
                progDialog.element?.show()
            }
        }
    }

}
