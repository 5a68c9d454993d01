/*
 * Exports a game when a target directory is picked. It writes a manifest.json describing the game
 * into the game folder and makes sure an icon.png sits beside it, taken from the game's own icon
 * or else from a bundled asset. It then packs the whole folder into "<id>.jgp" inside the chosen
 * directory through RGA.rgaAsync. A non-cancelable progress dialog stays up while this runs, and
 * an alert reports success or failure. All of this runs in a Main-dispatcher coroutine with
 * ErrorDialogHandler catching exceptions.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.android.material.progressindicator.LinearProgressIndicator
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.FileUtils
import cyou.joiplay.joiplay.utilities.RGA
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import net.lingala.zip4j.ZipFile
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream

class ExportFileSelectedHandler(private val ctx: Context,private val chooserDialog: MaterialDialog,private val item: Game,private val adapter: GameListAdapter
) :
    Function2<MaterialDialog, File, Unit> {
    override fun invoke(dialog: MaterialDialog, file: File) {
        // A fresh Main-dispatcher scope is made for each selection, so the dialogs and views below
        // are touched on the main thread.
        val uiScope = CoroutineScope(Dispatchers.Main)

        uiScope.launch(ErrorDialogHandler(ctx)) {
            val progress = MaterialDialog(chooserDialog.context)
                .cancelable(false)
                .customView(R.layout.dialog_progress)
            val dialogProgressBar: LinearProgressIndicator =
                progress.getCustomView().findViewById(R.id.dialogProgressBar)
            val dialogProgressText: AppCompatTextView =
                progress.getCustomView().findViewById(R.id.dialogProgressText)
            dialogProgressText.text = ctx.getText(R.string.exporting_game)
            progress.show()
            // A failure closes the progress dialog too, under ErrorDialogHandler's message.
            coroutineContext.job.invokeOnCompletion { if (it != null) progress.dismiss() }
            // The manifest mirrors the game's fields, and a null version or executable becomes an
            // empty string; the description comes from the adapter's exportDescription.
            val stream = ByteArrayInputStream(
                (Json.encodeToString(
                    GameListAdapter.Manifest.serializer(), GameListAdapter.Manifest(
                        id = item.id,
                        name = item.title,
                        version = item.version ?: "",
                        description = adapter.exportDescription,
                        executable = item.execFile ?: "",
                        type = item.type
                    )
                )).toByteArray(Charsets.UTF_8)
            )

            val manifestFile = File(item.folder + File.separator + "manifest.json")
            // This runs before packing, so that the manifest lands in the folder that gets
            // archived.
            FileUtils.writeIsToFileAsync(stream, manifestFile)

            // The icon may be stored as an absolute path or relative to the game folder
            val iconFile: File = if (File(item.icon ?: "").exists()) {
                // Example: an absolute icon path that exists is used exactly as given.
                File(item.icon)
            } else {
                // Example: the relative icon "img/a.png" resolves to <folder>/img/a.png, and a
                // null icon (File("") does not exist) falls back to <folder>/icon.png.
                File(item.folder + File.separator + (item.icon ?: "icon.png"))
            }
            val defaultIconPath =
                item.folder + File.separator + "icon.png"
            val targetIconFile: File =
                File(item.folder + File.separator + "icon.png")
            // The copy is skipped when the icon already is <folder>/icon.png, which would
            // otherwise mean copying a file onto itself, and when the icon file is missing.
            if (!iconFile.absolutePath.contentEquals(defaultIconPath) and (iconFile.exists())) {

                // Overwrites any existing icon.png, using a 2048-byte buffer.
                iconFile.copyTo(targetIconFile, true, 2048)
            }
            // If no icon.png could be placed, the bundled white icon is written, so every export
            // carries an icon.
            if (!targetIconFile.exists()) {
                val ostream = FileOutputStream(targetIconFile)
                val icon = ctx.assets.open("icon/iconwhite.png")
                icon.copyTo(ostream, 8192)

            }
            // Pack the game folder into <id>.jgp inside the chosen directory
            val zipFile = ZipFile(file.absolutePath + File.separator + item.id + ".jgp")
            // The progress bar is handed to the packer, and its Boolean result picks which alert
            // is shown below.
            val exported = RGA.rgaAsync(zipFile, File(item.folder), dialogProgressBar)
            // Closed before the result alert, so the two never show together.
            progress.dismiss()
            if (exported) {
                val alert = MaterialDialog(ctx)
                alert.title(R.string.export)
                alert.message(R.string.exported)
                alert.positiveButton(R.string.ok) { dialog ->
                    dialog.dismiss()
                }
                alert.show()
            } else {
                val alert = MaterialDialog(ctx)
                alert.title(R.string.export)
                alert.message(R.string.export_failed)
                alert.positiveButton(R.string.ok) { dialog ->
                    dialog.dismiss()
                }
                alert.show()
            }


        }
    }


}
