/*
 * Fills the launcher's shared gameEntry from the chosen file, then opens the launcher's title
 * dialog, and ignores directory picks. The executable path, a title guessed from nearby engine
 * files and an icon found by FileUtils are set in that order, so the title dialog sees all of
 * them.
 */
package cyou.joiplay.joiplay.fragments

import android.util.Log
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.utilities.FileUtils
import java.io.File

class FileChosenCallback(
    private val launcher: LauncherFragment,
    private val chooserDialog: MaterialDialog
) {
    operator fun invoke(dialog: MaterialDialog, file: File) {
        if (file.isFile) {
            // Set first to the raw path, then replaced with the absolute path after the title
            // lookup.
            launcher.gameEntry.executable = file.path
            try {
                // The title comes from the first known engine config file next to the executable,
                // falling back to the name of the containing folder.
                val ini = File(file.parent + File.separator + file.nameWithoutExtension + ".ini")
                // Each candidate is resolved against the executable's folder; for /g/Game.exe the
                // first is /g/Game.ini and this one is /g/www/data/System.json.
                val www = File(file.parent + File.separator + "www/data/System.json")
                val data = File(file.parent + File.separator + "data/System.json")
                val rpy = File(file.parent + File.separator + "game/options.rpy")
                val ks = File(file.parent + File.separator + "data/system/Config.tjs")
                launcher.gameEntry.title =
                    if (ini.exists()) FileUtils.getGameTitle(ini) ?: "" else if (www.exists()) FileUtils.getGameTitle(
                        www
                    ) ?: "" else if (data.exists()) FileUtils.getGameTitle(data) ?: "" else if (rpy.exists()) FileUtils.getGameTitle(
                        rpy
                    ) ?: "" else if (ks.exists()) FileUtils.getGameTitle(ks) ?: "" else file.parentFile.name
                        ?: ""

                launcher.gameEntry.title = launcher.gameEntry.title.trim()
            } catch (e: Exception) {
                // If reading a config fails, the error is only logged and the title keeps its
                // earlier value, while the icon and dialog steps still run.
                Log.d("Warning", Log.getStackTraceString(e))
            }
            launcher.gameEntry.executable = file.absolutePath
            launcher.gameEntry.icon = FileUtils.findGameIcon(file)?.absolutePath ?: ""
            Log.d("SimpleGameEntry", launcher.gameEntry.toString())
            launcher.showTitleDialog(chooserDialog.context)
        }
    }
}
