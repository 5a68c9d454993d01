/*
 * Turns a picked content Uri into a filesystem path and fills the fragment's pending intent entry
 * with the executable path, a game title and an icon path. The title is read from engine-specific
 * files beside the executable. A path that cannot be resolved is handed to the UI thread instead,
 * and the companion function dismisses the shared progress dialog and shows a path error.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import android.net.Uri
import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.AppUtils
import cyou.joiplay.joiplay.utilities.FileUtils
import java.io.File
import kotlin.jvm.internal.Ref

internal class TitlePathResolver(
    private val fragment: LauncherFragment,
    private val uri: Uri,
    private val progressDialog: Ref.ObjectRef<MaterialDialog>,
    private val context: Context,
) {
    fun resolve() {
        // Any exception from the path lookup is treated like an unresolved path.
        val path = try {
            AppUtils.getRealPath(fragment.requireContext(), uri)
        } catch (e: Exception) {
            null
        }
        if (path.isNullOrBlank()) {
            fragment.requireActivity().runOnUiThread(SettingsSwitchBinder(progressDialog, 0, context))
            return
        }

        AppUtils.logMessage("File path = $path")
        if (path.isBlank()) return

        val normalizedPath = if (path.startsWith("file://")) path.removePrefix("file://") else path
        val executableFile = File(normalizedPath)
        val gameTitle = try {
            val iniFile = File(executableFile.parent + File.separator + executableFile.nameWithoutExtension + ".ini")
            val wwwSystemJsonFile = File(executableFile.parent + File.separator + "www/data/System.json")
            val systemJsonFile = File(executableFile.parent + File.separator + "data/System.json")
            val optionsRpyFile = File(executableFile.parent + File.separator + "game/options.rpy")
            val krkrConfigTjsFile = File(executableFile.parent + File.separator + "data/system/Config.tjs")

            // The first existing file wins in this order, and a found file that yields no title
            // gives the empty string.
            when {
                iniFile.exists() -> FileUtils.getGameTitle(iniFile).orEmpty()
                wwwSystemJsonFile.exists() -> FileUtils.getGameTitle(wwwSystemJsonFile).orEmpty()
                systemJsonFile.exists() -> FileUtils.getGameTitle(systemJsonFile).orEmpty()
                optionsRpyFile.exists() -> FileUtils.getGameTitle(optionsRpyFile).orEmpty()
                krkrConfigTjsFile.exists() -> FileUtils.getGameTitle(krkrConfigTjsFile).orEmpty()
                else -> executableFile.parentFile.name.orEmpty()
            }
        } catch (e: Exception) {
            Log.d("Warning", Log.getStackTraceString(e))
            ""
        }

        // With no pending entry, these assignments are skipped.
        fragment.intentGameEntry?.title = gameTitle
        fragment.intentGameEntry?.executable = executableFile.absolutePath
        fragment.intentGameEntry?.icon = FileUtils.findGameIcon(executableFile)?.absolutePath.orEmpty()
    }

    companion object {
        fun showPathError(
            progressDialog: Ref.ObjectRef<MaterialDialog>,
            context: Context,
        ) {
            progressDialog.element.dismiss()
            val dialog = MaterialDialog(context)
            dialog.message(R.string.could_not_generate_file_path)
            dialog.positiveButton(R.string.close)
            dialog.show()
        }
    }
}
