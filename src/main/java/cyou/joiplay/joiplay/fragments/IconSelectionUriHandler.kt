/*
 * Receives the picked icon Uri and copies it into the folder as a randomly named PNG. It then
 * closes the icon dialog and opens the add-game dialog with the copy's absolute path.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.file.JoiFile
import androidx.documentfile.provider.DocumentFile
import java.io.File

internal class IconSelectionUriHandler(
    private val folder: File,
    private val joiFile: JoiFile?,
    private val context: Context,
    private val iconDialog: MaterialDialog,
    private val fragment: LauncherFragment,
    private val sourceUri: Uri,
) : (Uri) -> Unit {
    override fun invoke(importedIconUri: Uri) {
        val alphabet = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        // Draws 12 characters from 62 letters and digits, so a name like aZ3k9QpL0xYb becomes
        // <folder>/aZ3k9QpL0xYb.png.
        val random = (1..12).map { kotlin.random.Random.nextInt(0, alphabet.size) }
            .map(alphabet::get).joinToString("")
        val iconFileName = "/$random.png"

        // Creates any missing folders so that the copy target can be written.
        if (!folder.exists()) {
            folder.mkdirs()
        }

        val file = File("${folder.absolutePath}${iconFileName}")
        // With a null joiFile no copy is made, but the path is still passed on below.
        joiFile?.copyFile(DocumentFile.fromSingleUri(context, importedIconUri)!!, file)
        iconDialog.dismiss()
        LauncherFragment.showAddGameDialogScoped(fragment, sourceUri, folder, file.absolutePath)
    }
}
