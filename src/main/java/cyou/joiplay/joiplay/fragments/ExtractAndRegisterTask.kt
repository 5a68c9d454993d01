/*
 * An import pipeline for a game picked in the launcher. It extracts the executable, detects the
 * game type into gameEntry, and then either registers the game or posts a dialog. The three
 * Ref.ObjectRef arguments are shared with the caller, so their contents are read when used rather
 * than when the task is built. The companion helpers dismiss the progress dialog and then say that
 * the game type or engine is unsupported.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.GameLauncher
import engine.detect.GameEngineDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref

internal class ExtractAndRegisterTask(
    private val fragment: LauncherFragment,
    private val executableFile: Ref.ObjectRef<File>,
    private val progressDialog: Ref.ObjectRef<MaterialDialog>,
    private val rgssaFile: Ref.ObjectRef<File>,
) {
    /**
     * The two steps run one after the other, so preparation only starts once the executable copy
     * has finished. gameEntry.type is read only after preparation.
     */
    suspend fun run() {
        // If extraction throws, the exception leaves run and detection never starts.
        withContext(Dispatchers.Default) { ExecutableExtractor(executableFile, fragment).extract() }
        withContext(Dispatchers.Default) { GameTypeDetector(fragment).detect() }

        when {
            // Checks run in order: a blank type is handled first, then a type missing from
            // supportedEngines. Extraction runs only when the type is non-blank and listed.
            fragment.gameEntry.type.isBlank() -> fragment.requireActivity()
                .runOnUiThread(ProgressDialogRunnable(progressDialog, fragment, 0))

            // Dialog work is posted with runOnUiThread because the dialogs must be touched on the
            // main thread.
            !GameEngineDetector.supportedEngines.contains(fragment.gameEntry.type) -> fragment.requireActivity()
                .runOnUiThread(ProgressDialogRunnable(progressDialog, fragment, 1))

            else -> withContext(Dispatchers.Default) {
                // executableFile.element is read here, after extraction, so whatever file the ref
                // then holds is the one named.
                GameRegistrar(fragment, executableFile.element.name, rgssaFile).register()
            }
        }
    }

    companion object {
        fun showGameTypeNotSupported(
            progressDialog: Ref.ObjectRef<MaterialDialog>,
            fragment: LauncherFragment,
        ) {
            // The progress dialog is dismissed first so it is not left on screen under the
            // message.
            progressDialog.element.dismiss()
            GameLauncher.showMessage(
                context = fragment.requireContext(),
                view = fragment.requireView(),
                stringId = R.string.joiaddgameview_gametype_not_supported,
            )
        }

        fun showEngineNotSupported(
            progressDialog: Ref.ObjectRef<MaterialDialog>,
            fragment: LauncherFragment,
        ) {
            progressDialog.element.dismiss()
            // The message is filled with the engine's display name for gameEntry.type.
            val dialog = MaterialDialog(fragment.requireContext())
            // The engine's display name fills the string's format argument.
            dialog.message(
                text = fragment.requireContext().resources.getString(
                    R.string.joiaddgameview_engine_not_supported,
                    GameEngineDetector.engineDisplayName(fragment.gameEntry.type),
                ),
            )
            // DismissDialogAction closes only this message dialog; the progress dialog was
            // dismissed above.
            dialog.positiveButton(R.string.ok, click = DismissDialogAction(dialog))
            dialog.show()
        }
    }
}
