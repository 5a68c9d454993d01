/*
 * Runs the add-game steps in order: extract, detect the engine type, save. Each step runs on
 * Dispatchers.IO, and run waits for one to finish before starting the next. The Ref parameters are
 * holders shared across the steps. The save step takes the file name from gameFile after
 * extraction, and gameType after detection. A blank or unsupported type ends the run on the UI
 * thread before any game map entry is written. The companion holds the dialog and snackbar helpers
 * for these outcomes.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.GameLauncher
import com.afollestad.materialdialogs.MaterialDialog
import engine.detect.GameEngineDetector
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class AddGameTypeCheckTask(
    private val gameType: Ref.ObjectRef<String>,
    private val fragment: LauncherFragment,
    private val gameFile: Ref.ObjectRef<File>,
    private val gameFolder: String,
    private val progDialog: MaterialDialog,
    private val gameTitle: Ref.ObjectRef<String>,
    private val gameVersion: Ref.ObjectRef<String>,
    private val rgssaFile: Ref.ObjectRef<File?>
) {
    /**
     * This is a suspend function, so it must be called from a coroutine. It returns early, after
     * dismissing the progress dialog, when detection fails.
     */
    suspend fun run() {
        withContext(Dispatchers.IO) {
            GameArchiveExtractor(gameFile, gameFolder, fragment)()
        }

        withContext(Dispatchers.IO) {
            // The cast hands the detector the same holder typed for nullable strings, so whatever
            // it stores is what the checks below read.
            GameTypeDetector(fragment, gameType as Ref.ObjectRef<String?>, gameFolder)()
        }

        // A blank type means no engine was recognised, and it gets a snackbar. A recognised but
        // unsupported engine gets a dialog that names it instead.
        if (gameType.element.isBlank()) {
            fragment.requireActivity().runOnUiThread { showGameTypeNotSupported(progDialog, fragment) }
            return
        }

        // A detected "rpgmxp" passes only if supportedEngines contains that exact string.
        if (!GameEngineDetector.supportedEngines.contains(gameType.element)) {
            fragment.requireActivity()
                .runOnUiThread { showEngineNotSupported(progDialog, fragment, gameType) }
            return
        }

        // The save is reached only after both checks pass.
        withContext(Dispatchers.IO) {
            AddGameSaveTask(
                gameFolder,
                fragment,
                gameTitle,
                // the extraction may have swapped a projector's exe for its swf
                gameFile.element.name,
                gameVersion,
                gameType,
                rgssaFile
            ).run()
        }
    }

    companion object {
        /** The scoped add's copy failed: the progress dialog closes and an error dialog opens. */
        @JvmStatic
        fun showCopyFailedDialog(progDialog: MaterialDialog, fragment: LauncherFragment) {
            // The progress dialog is closed first, so it does not stay open behind the error
            // dialog.
            progDialog.dismiss()
            MaterialDialog(fragment.requireContext()).show {
                message(R.string.could_not_copy_files)
                positiveButton(R.string.ok)
            }
        }

        @JvmStatic
        fun showGameTypeNotSupported(progDialog: MaterialDialog, fragment: LauncherFragment) {
            progDialog.dismiss()
            GameLauncher.showSnackbar(fragment.requireContext(), fragment.requireView(), R.string.joiaddgameview_gametype_not_supported)
        }

        /**
         * The message uses the engine's display name. gameType.element must hold a String, or the
         * cast throws.
         */
        internal fun showEngineNotSupported(progDialog: MaterialDialog, fragment: LauncherFragment, gameType: Ref.ObjectRef<*>) {
            progDialog.dismiss()
            MaterialDialog(fragment.requireContext()).show {
                message(
                    text = fragment.requireContext().resources.getString(
                        R.string.joiaddgameview_engine_not_supported, GameEngineDetector.engineDisplayName(
                            gameType.element as String
                        )
                    )
                )
                positiveButton(
                    res = R.string.ok,
                    click = DismissDialogAction(this)
                )
            }
        }
    }
}
