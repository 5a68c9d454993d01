/*
 * Finishes the add-game flow after extraction, where a null error means success. Whatever the
 * outcome, it posts to the main thread to rebuild the list, reset the layout and clear the title
 * and version fields. It opens the RGSSA archive only when rgssaFile is set and gameType is
 * "rpgmxp" or "mkxp-z".
 */
package cyou.joiplay.joiplay.fragments

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout
import cyou.joiplay.joiplay.adapters.GameListAdapter
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Implements the function type, so it can be passed directly wherever a (Throwable?) -> Unit
 * callback is expected.
 */
internal class AddGameExtractCallback(
    private val progDialog: MaterialDialog,
    private val fragment: LauncherFragment,
    private val gameTitleLay: TextInputLayout,
    private val gameVersionLay: TextInputLayout,
    private val gameType: Ref.ObjectRef<String?>,
    private val rgssaFile: Ref.ObjectRef<File?>
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error != null) {
            // On error the dialog is dismissed at once, and again in the posted block.
            progDialog.dismiss()
            AppUtils.logMessage("Could not extract file. ${Log.getStackTraceString(error)}")
        }
        Handler(Looper.getMainLooper()).post {
            // A new adapter is built over fragment.games so the list shows the current entries.
            fragment.gameListView.adapter = GameListAdapter(fragment.games, fragment.listItemStyle)
            fragment.gameListView.adapter?.notifyDataSetChanged()
            fragment.resetLayout()
            progDialog.dismiss()
            gameTitleLay.editText?.editableText?.clear()
            gameVersionLay.editText?.editableText?.clear()
            // `and`/`or` do not short-circuit, so gameType.element is read even when
            // rgssaFile.element is null; a null type (a failed extraction) matches neither engine.
            if ((rgssaFile.element != null) and (gameType.element.contentEquals("rpgmxp") or gameType.element.contentEquals(
                    "mkxp-z"
                ))
            ) {
                // The `!!` cannot fail, because this branch requires rgssaFile.element to be
                // non-null.
                val rgssaArchive = rgssaFile.element!!
                GameLauncher.openRgssaArchive(
                    rgssaArchive, fragment.requireContext()
                )
            }
        }
    }
}
