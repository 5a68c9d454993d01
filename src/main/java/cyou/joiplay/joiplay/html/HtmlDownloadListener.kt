/*
 * Handles downloads started from the HTML activity's web view: web URLs are queued with the system
 * download manager into the public Downloads folder, and any other scheme gets an error dialog
 * instead.
 */
package cyou.joiplay.joiplay.html

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.DownloadListener
import cyou.joiplay.joiplay.R
import com.afollestad.materialdialogs.MaterialDialog

class HtmlDownloadListener(val activity: HTMLActivity): DownloadListener {

    override fun onDownloadStart(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        // Any URL starting with http, https included, takes the download-manager path.
        if(url.startsWith("http") or url.startsWith("https")) {
            val request = DownloadManager.Request(Uri.parse(url))
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            // The saved name is the text after the last slash, so a URL ending in /game.zip saves
            // as game.zip; contentDisposition and mimetype are not used.
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                url.split("/").last()
            )
            val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadManager.enqueue(request)
        } else {
            // Non-http URLs (e.g. blob:) cannot be handed to the DownloadManager
            MaterialDialog(activity)
                .title(text = activity.resources.getString(R.string.error))
                .message(text = activity.resources.getString(R.string.blob_not_supported))
                .positiveButton(text = activity.resources.getString(R.string.ok)) { }.show()
        }
    }
}
