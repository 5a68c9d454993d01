/*
 * Checks whether the run-time package for one engine type is present and, if not, walks the user
 * through getting it, starting from showRtpDialog. For mkxp-z it copies a bundled soundfont asset
 * on an IO coroutine behind a non-cancelable dialog, then reports success or failure on the main
 * thread. For the RPG Maker types it offers a download page or a file picker instead. Install
 * state rests only on an "app" folder under the type's root, and the service fields are written
 * from outside by ExtractServiceConnection.
 */
package cyou.joiplay.joiplay.utilities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper

import androidx.core.net.toUri

import cyou.joiplay.joiplay.R

import com.afollestad.materialdialogs.MaterialDialog

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import uk.co.eldetor.innoextract.service.IExtractService

class RtpManager(
    val context: Context,
    val rtpType: String
) {
    /**
     * Shared-storage root that getTypeRoot and isInstalled build on, unlike installPath, which
     * points into the app-specific external directory.
     */
    val rootPath: String =
        Environment.getExternalStorageDirectory().absolutePath + File.separator + "JoiPlay" + File.separator + "RTP"

    val installPath: String =
        String() + context.getExternalFilesDir(null)?.absolutePath + File.separator + "RTP"

    val downloadUrl: String = "https://www.rpgmakerweb.com/run-time-package"

    val xpArchiveName: String = "xp_rtp104e.exe"
    val vxArchiveName: String = "vx_rtp102e.zip"
    val aceArchiveName: String = "RPGVXAce_RTP.zip"

    /**
     * Gives the folder name under rootPath; a type missing here looks up null, and the
     * concatenated path then contains the text "null".
     */
    val typeNames: Map<String, String> = mapOf(
        "rpgmxp" to "RPGXP",
        "rpgmvx" to "RPGVX",
        "rpgmvxace" to "RPGVXACE",
        "mkxp-z" to "mkxp-z"
    )

    val connection = ExtractServiceConnection(this)

    /**
     * Set by ExtractServiceConnection on connect; a disconnect clears bound but leaves this
     * reference as it was.
     */
    var extractService: IExtractService? = null

    var bound: Boolean = false

    fun getTypeRoot(): String {
        return rootPath + File.separator + typeNames[rtpType]
    }

    /**
     * Recomputed on each read, e.g. rpgmvx checks rootPath/RPGVX/app; extractSoundFont creates
     * exactly this folder for mkxp-z.
     */
    val isInstalled: Boolean
        get() {
            val file = File(rootPath + File.separator + typeNames[rtpType] + File.separator + "app")
            return file.exists()
        }

    private fun showDownloadDialog(dialog: MaterialDialog) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = downloadUrl.toUri()
        dialog.context.startActivity(intent)
    }

    private fun showChooseDialog() {
        val intent: Intent
        // Before API 19 there is no ACTION_OPEN_DOCUMENT, so GET_CONTENT with a single MIME type
        // is used.
        if (Build.VERSION.SDK_INT < 19) {
            intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            when (rtpType) {
                "rpgmxp" -> intent.type = "application/octet-stream"
                "rpgmvx" -> intent.type = "application/zip"
                "rpgmvxace" -> intent.type = "application/zip"
            }
        } else {
            intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            when (rtpType) {
                "rpgmxp" -> {
                    // The picker's type is left open and EXTRA_MIME_TYPES narrows it to
                    // octet-stream.
                    intent.type = "*/*"
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/octet-stream"))
                }
                "rpgmvx" -> intent.type = "application/zip"
                "rpgmvxace" -> intent.type = "application/zip"
            }
        }

        (context as? Activity)?.startActivityForResult(intent, 1)
    }

    private fun showExtractingDialog() {
        val dialog = MaterialDialog(context)
        dialog.message(R.string.rtp_extracting)
        dialog.cancelable(false)
        dialog.show()

        // invokeOnCompletion receives a null cause on success and the thrown exception otherwise,
        // which picks the follow-up dialog.
        CoroutineScope(Dispatchers.IO).launch {
            extractSoundFont(this@RtpManager)
        }.invokeOnCompletion { cause ->
            // Dialogs must be touched on the main thread
            Handler(Looper.getMainLooper()).post {
                dialog.dismiss()
                // this is the RtpManager, since neither lambda has a receiver of its own.
                if (cause == null) showExtractedDialog(this) else showNotExtractedDialog(this)
            }
        }
    }

    fun showRtpDialog(){
        // Returns without a dialog once the app folder exists, so repeat calls after a finished
        // install do nothing.
        if(isInstalled) return

        when(rtpType){
            "mkxp-z" -> showExtractingDialog()
            else -> {
                val dialog = MaterialDialog(context)

                // Reached only for types other than mkxp-z; an unknown type puts an empty name
                // into the message.
                val type = when(rtpType){
                    "rpgmxp" -> "RPG Maker XP"
                    "rpgmvx" -> "RPG Maker VX"
                    "rpgmvxace" -> "RPG Maker VX Ace"
                    else -> ""
                }

                dialog.message(text = dialog.context.resources.getString(R.string.rtp_dialog_message, type))
                dialog.positiveButton(R.string.download) {
                    showDownloadDialog(dialog)
                }
                dialog.negativeButton(R.string.choose, click = ShowRtpFileChooserAction(this))
                dialog.show()
            }
        }
    }

    companion object{
        @JvmStatic fun showExtractedDialog(rtp: RtpManager){
            val dialog = MaterialDialog(rtp.context)
            dialog.message(R.string.rtp_extracted)
            dialog.positiveButton(R.string.ok)
            dialog.show()
        }

        @JvmStatic fun showNotExtractedDialog(rtp: RtpManager){
            val dialog = MaterialDialog(rtp.context)
            dialog.message(R.string.rtp_not_extracted)
            dialog.positiveButton(R.string.ok)
            dialog.show()
        }

        @JvmStatic fun extractSoundFont(rtp: RtpManager){
            // Writing here also creates the app folder, so a finished copy makes isInstalled true.
            val file = File(rtp.getTypeRoot() + "/app/sf.sf2")
            if (!file.parentFile.exists()) file.parentFile.mkdirs()
            val assetManager = rtp.context.assets

            try {
                // use closes both streams even when copyTo throws.
                assetManager.open("sf.sf2").use { input -> FileOutputStream(file).use { input.copyTo(it) } }
            } catch (e: Exception) {
                // No partial file is kept, nor an empty "app" folder that would count as installed
                file.delete()
                // Deleting a directory succeeds only when it is empty, so an app folder holding
                // other files stays.
                file.parentFile.delete()
                // Rethrown so the coroutine completes with a cause and the failure dialog appears.
                throw e
            }
        }
    }
}
