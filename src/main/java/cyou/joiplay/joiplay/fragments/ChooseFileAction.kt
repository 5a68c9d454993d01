package cyou.joiplay.joiplay.fragments

import android.os.Environment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.fileChooser
import cyou.joiplay.commons.models.PrimitiveData
import cyou.joiplay.joiplay.R
import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder
import cyou.joiplay.joiplay.models.GameMapLoader as GameMapLoader2
import java.io.File

class ChooseFileAction(
    private val parentDialog: MaterialDialog,
    private val launcher: LauncherFragment
) {
    operator fun invoke(it: MaterialDialog) {
        MaterialDialogBuilder(parentDialog.context).title(R.string.chose_file)
            .negativeButton(R.string.cancel, click = FileDialogDismissCallback1::invoke)
            .positiveButton(R.string.choose, click = DismissAction::invoke)
            .noAutoDismiss().apply {
                fileChooser(
                    launcher.requireContext(), File(
                        PrimitiveData.getString(
                            GameMapLoader2.getSettings().app,
                            "defFolder",
                            Environment.getExternalStorageDirectory().absolutePath
                        )
                    ), ExecutableFileFilter::invoke, selection = FileChosenCallback(
                        launcher,
                        this
                    )::invoke
                )
            }.show()

        // The parent dialog closes only after the chooser is shown.
        parentDialog.dismiss()
    }
}
