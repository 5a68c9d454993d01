package cyou.joiplay.joiplay.fragments

import android.net.Uri
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.GameLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref

class AddGameClickListener(
    val nameLayout: TextInputLayout,
    val versionLayout: TextInputLayout,
    val fragment: LauncherFragment,
    val progDialog: MaterialDialog,
    val folder: File,
    val sourceUri: Uri,
    val fileName: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Reads the game name and version, then adds the game in the background.
        val game =
            nameLayout.editText
                ?.editableText
                ?.toString()
                .orEmpty()
        val version =
            versionLayout.editText
                ?.editableText
                ?.toString()
                .orEmpty()
        // The sanitized name stays in pendingGameId while the import runs and is reset to null only
        // after the background job completes.
        fragment.pendingGameId = GameLauncher.sanitizeName(game)
        // Filled in by the background job: the new game's folder or an error message.
        var gameFolder: File? = null
        var errorMessage = ""
        if (game.isBlank()) {
            GameLauncher.showMessage(
                fragment.requireContext(),
                fragment.addGameScopedDialog.view,
                R.string.name_or_file_empty
            )
        } else {
            // The add dialog closes before the progress dialog opens, so only one dialog is shown
            // at a time.
            fragment.addGameScopedDialog.dismiss()
            progDialog.show()

            fragment.scope.launch(Dispatchers.IO) {
                // Imports the game at sourceUri into folder.
                try {
                    gameFolder = folder.also {
                        fragment.copyAndRegisterGame(
                            folder,
                            sourceUri,
                            Ref.ObjectRef(),
                            progDialog,
                            game,
                            fileName,
                            version,
                            Ref.ObjectRef()
                        )
                    }
                } catch (e: Exception) {
                    // A null message becomes an empty string, so gameFolder staying null is what
                    // marks that failure.
                    errorMessage = e.message.orEmpty()
                }
            }.invokeOnCompletion {
                // Back on the UI thread: close the progress dialog; on success clear the inputs.
                fragment.requireActivity().runOnUiThread {
                    progDialog.dismiss()
                    // Inputs are cleared only when a folder came back and no error was recorded.
                    if (gameFolder != null && errorMessage.isEmpty()) {
                        nameLayout.editText
                            ?.editableText
                            ?.clear()
                        versionLayout.editText
                            ?.editableText
                            ?.clear()
                    } else {
                        // A failed import says why, or that it failed when the error has no message.
                        MaterialDialog(fragment.requireContext()).show {
                            message(text = errorMessage.ifEmpty { fragment.getString(R.string.operation_is_failed) })
                            positiveButton(R.string.ok)
                        }
                    }
                    fragment.pendingGameId = ""
                }
            }
        }
    }
}
