/*
 * Bundles three deferred UI actions into one Runnable, where the kind decides what run does with
 * the stored host and payload. Kind 0 shows backup success for a zip held in an ObjectRef, kind 1
 * dismisses a dialog, and any other kind fills the plugin editor's list. The ref constructor takes
 * the kind from the caller. The dialog constructor always sets kind 1.
 */
package cyou.joiplay.joiplay.activities

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import cyou.joiplay.joiplay.activities.BackupCompletionCallback.Companion.showBackupSuccess
import cyou.joiplay.joiplay.adapters.PluginAdapter
import cyou.joiplay.joiplay.models.MVPlugin
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref
import net.lingala.zip4j.ZipFile

class DialogActionTask private constructor(val kind: Int, val host: AppCompatActivity, val payload: Any) : Runnable {
    /**
     * The kind must match the ref's contents: 0 expects a ZipFile element, and any value other
     * than 0 or 1 expects a list of MVPlugin.
     */
    constructor(host: AppCompatActivity, ref: Ref.ObjectRef<*>, kind: Int) : this(kind, host, ref)

    constructor(dialog: MaterialDialog, activity: MainActivity) : this(1, activity, dialog)

    override fun run() {
        when (kind) {
            0 -> showBackupSuccess(host as MainActivity, payload as Ref.ObjectRef<ZipFile>)
            1 -> onDialogConfirmed(payload as MaterialDialog, host as MainActivity)
            else -> setupPluginList(host as PluginEditorActivity, payload as Ref.ObjectRef<*>)
        }
    }
}

/** Kind 1 (nothing constructs it): the confirmed dialog closes. */
private fun onDialogConfirmed(dialog: MaterialDialog, activity: MainActivity) = dialog.dismiss()

/** Kind 2: shows the plugins read from plugins.js (the ref's list) in the editor's list. */
@Suppress("UNCHECKED_CAST")
private fun setupPluginList(activity: PluginEditorActivity, plugins: Ref.ObjectRef<*>) {
    activity.pListView.layoutManager = LinearLayoutManager(activity).apply { orientation = LinearLayoutManager.VERTICAL }
    // The ref's element is read when the task runs, not when it was built, and the list is cast
    // without checking its elements.
    activity.pListView.adapter = PluginAdapter(plugins.element as List<MVPlugin>)
}
