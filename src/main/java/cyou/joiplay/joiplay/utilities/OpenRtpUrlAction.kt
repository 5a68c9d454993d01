/*
 * Button action that opens rtp.downloadUrl in a viewer through an ACTION_VIEW intent on the
 * dialog's context. Any exception, such as no app being able to handle the link, is swallowed
 * without feedback.
 */
package cyou.joiplay.joiplay.utilities

import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog

internal class OpenRtpUrlAction(private val rtp: RtpManager) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(rtp.downloadUrl)
            dialog.context.startActivity(intent)
        } catch (ignored: Exception) {
        }
    }
}
