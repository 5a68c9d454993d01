package cyou.joiplay.joiplay.activities

import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref

/**
 * kind decides how payload is cast: 1 expects a MaterialDialog, 0 and other values a
 * Ref.ObjectRef. A mismatched pair throws ClassCastException.
 */
class DialogActionTask private constructor(val kind: Int, val host: AppCompatActivity, val payload: Any) : Runnable {
    constructor(host: AppCompatActivity, ref: Ref.ObjectRef<*>, kind: Int) : this(kind, host, ref)

    constructor(dialog: MaterialDialog, activity: MainActivity) : this(1, activity, dialog)

    override fun run() {
        when (kind) {
            0 -> showBackupSuccess(host as MainActivity, payload as Ref.ObjectRef<*>)
            1 -> onDialogConfirmed(payload as MaterialDialog, host as MainActivity)
            else -> setupPluginList(host as PluginEditorActivity, payload as Ref.ObjectRef<*>)
        }
    }
}
