/*
 * Handles a pick in the game file dialog. Directories are ignored, and a chosen file becomes the
 * fragment's game file, with its name shown in the label.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class GameFilePickedListener(private val fragment: LauncherFragment) : (MaterialDialog, File) -> Unit {
    override fun invoke(dialog: MaterialDialog, path: File) {
        if (path.isFile) {
            fragment.gameFile = path.path
            fragment.gameFileText.text = path.name
            // Keep media scanners out of the game folder
            CoroutineScope(Dispatchers.IO).launch {
                // createNewFile leaves existing markers untouched, and any failure is swallowed,
                // so the pick still succeeds.
                try {
                    File(path.parent + "/.nomedia").createNewFile()
                    File(path.parent + "/.noscan").createNewFile()
                } catch (e: Exception) {
                }
            }
        }
    }
}
