/*
 * Handles the icon dialog's extract choice. It builds a non-cancelable progress dialog and takes
 * the game folder from the executable's parent. It then launches ExtractAndRegisterTask on the IO
 * dispatcher. The task and its completion handler share the progress dialog and the extracted file
 * through Ref holders. Launch errors go to ExtractionErrorHandler, and completion goes to
 * ExtractErrorHandler.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.launch
import cyou.joiplay.joiplay.R
import java.io.File
import kotlin.jvm.internal.Ref

internal class IconDialogExtractAction(
    private val fragment: LauncherFragment,
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        // Returns early once the fragment is detached, because requireContext below would throw.
        if (!fragment.isAdded || fragment.isDetached) return
        val localIconDialog = MaterialDialog(fragment.requireContext())
            .customView(R.layout.dialog_progress)
        val progressText =
            localIconDialog.getCustomView().findViewById<MaterialTextView>(R.id.dialogProgressText)
        fragment.intentGameEntry = null
        localIconDialog.cancelable(false)
        progressText.setText(R.string.extracting)
        val executableFile = File(fragment.gameEntry.executable)
        var parentFolder: String? = executableFile.parent

        // A bare file name has no parent directory, so no folder can be resolved; an error dialog
        // replaces the progress dialog.
        if (parentFolder == null) {
            localIconDialog.dismiss()
            MaterialDialog(fragment.requireContext()).show {
                message(R.string.parent_is_null)
                positiveButton(R.string.close)
            }
            return
        }

        // Prefers the resources/app subfolder when it exists, so /games/x/Game.exe gives
        // /games/x/resources/app; otherwise it uses /games/x.
        fragment.gameEntry.folder =
            if (File("$parentFolder/resources/app").exists())
                "$parentFolder/resources/app"
            else
                parentFolder!!

        // Shared between the extraction coroutine and its completion handler.
        val extractedFile = Ref.ObjectRef<File>()
        val executableRef = Ref.ObjectRef<File>().apply { element = executableFile }
        val dialogRef = Ref.ObjectRef<MaterialDialog>().apply { element = localIconDialog }
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch(ExtractionErrorHandler(fragment, dialogRef, 1)) { ExtractAndRegisterTask(
            fragment  ,
            executableRef ,
            dialogRef,
            extractedFile
        ).run() }.invokeOnCompletion(ExtractErrorHandler(fragment  ,
        dialogRef ,
        extractedFile))
        // Shown only after the coroutine is launched, so the task may already be running before
        // the dialog appears.
        localIconDialog.show()
    }
}
