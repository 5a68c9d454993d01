/*
 * Handles the end of an archive extraction as a (Throwable?) -> Unit callback that posts work to
 * the UI thread through runnables. Its companion functions cover the two outcomes: rebuilding the
 * game list and possibly launching an RGSSA file, or dismissing the progress dialog and showing an
 * error. The progress dialog and the RGSSA file are shared through Ref.ObjectRef holders, so each
 * step reads whatever element holds at the moment it runs.
 */
package cyou.joiplay.joiplay.fragments

import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.adapters.GameListAdapter
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import java.io.File
import kotlin.jvm.internal.Ref

internal class ExtractErrorHandler(
    private val fragment: LauncherFragment,
    private val progressDialog: Ref.ObjectRef<MaterialDialog>,
    private val rgssaFile: Ref.ObjectRef<File>,
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error != null) {
            // On failure this post is queued before the one below, so it runs first on the UI
            // thread.
            fragment.requireActivity().runOnUiThread(ProgressDialogRunnable(progressDialog, fragment, 2))

            AppUtils.logMessage("Could not extract file. ${Log.getStackTraceString(error)}")
        }

        fragment.requireActivity().runOnUiThread(
            DialogActionRunnable(fragment, progressDialog, rgssaFile, 1),
        )
    }

    companion object {
        fun refreshGamesAfterExtract(
            fragment: LauncherFragment,
            progressDialog: Ref.ObjectRef<MaterialDialog>,
            rgssaFile: Ref.ObjectRef<File>,
        ) {
            // The adapter is rebuilt from the current fragment.games, so games added by the
            // extraction appear in the list.
            fragment.gameListView.adapter = GameListAdapter(fragment.games, fragment.listItemStyle)
            fragment.gameListView.adapter?.notifyDataSetChanged()
            fragment.refreshLayout(null, null)
            progressDialog.element.dismiss()

            // The non-short-circuit or evaluates both type checks. A launch needs both a set file
            // and a type of rpgmxp or mkxp-z: a set file with type mkxp-z launches, while type
            // rpgmvx does not.
            if (rgssaFile.element != null && (fragment.gameEntry.type.contentEquals("rpgmxp") or fragment.gameEntry.type.contentEquals("mkxp-z"))) {
                GameLauncher.launchRgssa(rgssaFile.element!!, fragment.requireContext())
            }
        }

        fun showExtractionError(
            progressDialog: Ref.ObjectRef<MaterialDialog>,
            fragment: LauncherFragment,
        ) {
            progressDialog.element.dismiss()
            GameLauncher.showMessage(
                context = fragment.requireContext(),
                view = fragment.requireView(),
                stringId = R.string.could_not_extract_game_files,
            )
        }
    }
}
