/*
 * Checks a package archive before installing it. It totals the uncompressed sizes of the entries
 * and opens InstallerActivity with the file's URI only when FileUtils.hasEnoughSpace accepts that
 * total. Otherwise it shows a no-space message.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.installer.InstallerActivity
import cyou.joiplay.joiplay.utilities.FileUtils
import java.io.File
import net.lingala.zip4j.ZipFile

class PackageSizeChecker(private val fragment: LauncherFragment) : (MaterialDialog, File) -> Unit {
    override fun invoke(dialog: MaterialDialog, file: File) {
        // Sum of the uncompressed sizes of all entries in the package
        var length = 0L
        val archive = ZipFile(file)
        for (e in archive.fileHeaders) {
            length += e.uncompressedSize
        }

        // For example, entries of 10 MB and 5 MB make the check ask for 15 MB.
        if (FileUtils.hasEnoughSpace(length)) {
            fragment.startActivity(Intent(fragment.requireContext(), InstallerActivity::class.java).apply {
                data = Uri.fromFile(file)
            })
        } else {
            MaterialDialog(fragment.requireContext()).show {
                message(R.string.import_no_space)
                positiveButton(R.string.ok)
            }
        }
    }
}
