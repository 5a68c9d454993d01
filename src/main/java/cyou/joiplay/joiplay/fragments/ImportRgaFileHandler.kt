/*
 * Imports a chosen .rga file, which it reads as a zip archive. It sums the uncompressed sizes of
 * the entries and checks that there is enough free space. It then hands a newly opened ZipFile to
 * the extraction progress UI, with ImportRgaUiAction as the completion action.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.FileUtils
import cyou.joiplay.joiplay.utilities.GameLauncher
import java.io.File
import net.lingala.zip4j.ZipFile

internal class ImportRgaFileHandler(
    private val fragment: LauncherFragment,
) : (MaterialDialog, File) -> Unit {
    override fun invoke(dialog: MaterialDialog, file: File) {
        val fileHeaders = ZipFile(file).fileHeaders.toList()
        // Starts from 0 and adds each entry's size, so entries of 100 and 250 bytes give 350.
        val uncompressedSize: Long = fileHeaders.fold(0) { sum, element ->
            sum + element.uncompressedSize
        }

        if (FileUtils.hasEnoughSpace(uncompressedSize)) {
            GameLauncher.showRgaExtractProgress(
                fragment.requireContext(),
                fragment.gameListView,
                ZipFile(file),
                ImportRgaUiAction(fragment)
            )
        } else {
            MaterialDialog(fragment.requireContext()).show {
                message(R.string.import_no_space)
                positiveButton(R.string.ok)
            }
        }
    }
}
