/*
 * Handles one child of a source folder during a recursive copy. Entries named "." or sharing the
 * source folder's name are skipped. Subfolders become local directories that
 * joiFile.copyFolderParallel then fills. Files go to joiFile.copyFile under the same name.
 */
package cyou.joiplay.joiplay.file

import java.io.File
import androidx.documentfile.provider.DocumentFile

class CopyFolderParallelLambda(
    private val sourceDocument: DocumentFile,
    private val targetFile: File,
    private val joiFile: JoiFile
) : (DocumentFile?) -> Unit {
    override fun invoke(document: DocumentFile?) {
        val isHidden = document?.name == "."

        if (document?.name == sourceDocument.name || isHidden) return

        if (document?.isDirectory == true) {
            if (document.name.isNullOrBlank()) throw Exception("Document name is null.")

            val targetDocument = JoiFile.childOf(targetFile, document.name)
            targetDocument.mkdirs()

            joiFile.copyFolderParallel(document, targetDocument)
            return
        }

        if (document?.isFile == true) {
            if (document.name.isNullOrBlank()) throw Exception("Document name is null.")

            val targetDocument = JoiFile.childOf(targetFile, document.name)
            joiFile.copyFile(document, targetDocument)
        }
    }
}
