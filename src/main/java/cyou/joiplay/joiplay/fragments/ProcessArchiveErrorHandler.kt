/*
 * For a non-null error, prints the stack trace, posts the archive error dialog to the UI and
 * deletes the game folder in an IO coroutine, with no ordering between the two. A null error does
 * nothing.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun LauncherFragment.onProcessArchiveError(
    e: Throwable?,
    progressDialog: Ref.ObjectRef<MaterialDialog?>
) {
    e?.let {
        e.printStackTrace()
        runOnUi { showProcessArchiveError(progressDialog) }

        CoroutineScope(Dispatchers.IO).launch {
            cleanupGameFolder()
        }
    }
}
