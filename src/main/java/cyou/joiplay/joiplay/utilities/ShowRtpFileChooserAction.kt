/*
 * Opens a file chooser filtered by RtpFileFilter, starting in the app's "defFolder" setting or, if
 * that is unset, the external storage root. Cancel dismisses it through DismissRtpFileChooser, and
 * a chosen file goes to RtpFileSelectedAction, which starts extraction. The dialog passed to
 * invoke is not used.
 */
package cyou.joiplay.joiplay.utilities

import android.os.Environment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.fileChooser
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import java.io.File

internal class ShowRtpFileChooserAction(private val rtp: RtpManager) :
    (MaterialDialog) -> Unit {
    override fun invoke(materialDialog: MaterialDialog) {
        val fileFilter = RtpFileFilter(rtp)
        val dialog =
            MaterialDialog(rtp.context).title(R.string.chose_file)
                .negativeButton(R.string.cancel, null, DismissRtpFileChooser)
                .positiveButton(R.string.choose)

        val settings = JoiPlay.settings
        val app = settings.app

        val absolutePath = Environment.getExternalStorageDirectory().absolutePath
        // A missing key or a null stringValue both fall back to the external storage path.
        val defFolder = app["defFolder"]?.stringValue ?: absolutePath
        val currentFolder = File(defFolder)

        dialog.fileChooser(dialog.context, currentFolder, fileFilter, selection = RtpFileSelectedAction(rtp))
        dialog.show()
    }
}
