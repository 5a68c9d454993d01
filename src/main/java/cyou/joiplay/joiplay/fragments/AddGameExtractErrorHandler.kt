/*
 * Finishes the add-game extraction as a callback that takes a possibly null Throwable. A non-null
 * error closes the progress dialog and logs the stack trace. In both cases the fragment is then
 * reset on the UI thread: the list adapter is rebuilt from fragment.games, and the add-game form
 * is emptied. The shared rgssaFile holder, which AddGameSaveTask fills, decides whether an RGSSA
 * prompt follows.
 */
package cyou.joiplay.joiplay.fragments

import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout
import cyou.joiplay.joiplay.adapters.GameListAdapter
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import kotlin.jvm.internal.Ref
import java.io.File

internal class AddGameExtractErrorHandler(
    private val progDialog: MaterialDialog,
    private val fragment: LauncherFragment,
    private val gameVersionLay: TextInputLayout,
    private val rgssaFile: Ref.ObjectRef<File?>,
    private val gameType: Ref.ObjectRef<String>
) : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        if (error != null) {
            progDialog.dismiss()
            AppUtils.logMessage(
                "Could not extract file. " + Log.getStackTraceString(
                    error
                )
            )
        }
        // The adapter and the text views are touched here, so this block is posted to the UI
        // thread whether or not an error came in.
        fragment.requireActivity().runOnUiThread {
            fragment.gameListView.adapter =
                GameListAdapter(fragment.games, fragment.listItemStyle)
            fragment.gameListView.adapter?.notifyDataSetChanged()
            fragment.refreshLayout(null)
            progDialog.dismiss()
            fragment.gameTitleLay.editText?.editableText?.clear()
            gameVersionLay.editText?.editableText?.clear()
            fragment.gameIconText.setText("")
            fragment.gameFileText.setText("")
            // The prompt shows only when a file was stored and the type is exactly "rpgmxp" or
            // "mkxp-z". A stored file with type "mkxp" gives no prompt. The !! is reached only
            // after the null check passes.
            if ((rgssaFile.element != null) and (gameType.element.contentEquals("rpgmxp") or gameType.element.contentEquals("mkxp-z"))) {
                GameLauncher.showRgssaPrompt(
                    rgssaFile.element!!,
                    fragment.requireContext()
                )
            }
        }
    }
}
