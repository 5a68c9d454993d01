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
    val pathLayout: TextInputLayout,
    val fragment: LauncherFragment,
    val progDialog: MaterialDialog,
    val folder: File,
    val sourceUri: Uri,
    val initialValue: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 读取游戏名与可执行文件，然后在后台添加游戏。
        val game =
            nameLayout.editText
                ?.editableText
                ?.toString()
                .orEmpty()
        val executable =
            pathLayout.editText
                ?.editableText
                ?.toString()
                .orEmpty()
        // The sanitized name stays in pendingPath while the import runs and is reset to null only
        // after the background job completes.
        fragment.pendingPath = GameLauncher.sanitizeName(game)
        // 由后台任务填写：新游戏的目录或错误信息。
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
                // 将 sourceUri 指向的游戏导入到 folder 中。
                try {
                    gameFolder = folder.also {
                        fragment.copyAndRegisterGame(
                            folder,
                            sourceUri,
                            Ref.ObjectRef(),
                            progDialog,
                            game,
                            initialValue,
                            executable,
                            Ref.ObjectRef()
                        )
                    }
                } catch (e: Exception) {
                    // A null message becomes an empty string, so gameFolder staying null is what
                    // marks that failure.
                    errorMessage = e.message.orEmpty()
                }
            }.invokeOnCompletion {
                // 回到界面线程：关闭进度对话框，成功时清空输入。
                fragment.requireActivity().runOnUiThread {
                    progDialog.dismiss()
                    // Inputs are cleared only when a folder came back and no error was recorded.
                    if (gameFolder != null && errorMessage.isEmpty()) {
                        nameLayout.editText
                            ?.editableText
                            ?.clear()
                        pathLayout.editText
                            ?.editableText
                            ?.clear()
                    } else {
                        // A failed import says why, or that it failed when the error has no message.
                        MaterialDialog(fragment.requireContext()).show {
                            message(text = errorMessage.ifEmpty { fragment.getString(R.string.operation_is_failed) })
                            positiveButton(R.string.ok)
                        }
                    }
                    fragment.pendingPath = ""
                }
            }
        }
    }
}
