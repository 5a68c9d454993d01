/*
 * Handles the result of an archive lookup. A thrown error or a missing file each show a one-button
 * error dialog, posted to the main thread. Otherwise the found file is extracted with progress.
 * The file is read from a shared reference, so it must be filled before invoke runs.
 */
package cyou.joiplay.joiplay.adapters

import android.os.Handler
import android.os.Looper
import android.view.View
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.FileUtils
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import kotlin.jvm.internal.Ref

class ArchiveMenuCallback(
    private val rgssaFile: Ref.ObjectRef<File?>,
    private val view: View
) : (Throwable?) -> Unit {
    override fun invoke(result: Throwable?) {
        // A non-null error wins over the file check, so a failure reports extraction trouble even
        // when a file was set.
        if (result != null) {
            Handler(Looper.getMainLooper()).post { showArchiveExtractError(view) }
        } else if (rgssaFile.element == null) {
            Handler(Looper.getMainLooper()).post { showArchiveNotFoundError(view) }
        } else {
            FileUtils.extractRgssaWithProgress(rgssaFile.element!!, view.context)
        }
    }

    companion object {
        @JvmStatic fun showArchiveNotFoundError(view: View) {
            MaterialDialog(view.context).apply {
                title(res = R.string.error)
                message(res = R.string.error_could_not_find_archive)
                positiveButton(res = R.string.ok)
                show()
            }
        }

        @JvmStatic fun showArchiveExtractError(view: View) {
            MaterialDialog(view.context).apply {
                title(res = R.string.error)
                message(res = R.string.error_could_not_extract_archive)
                positiveButton(res = R.string.ok)
                show()
            }
        }
    }
}
