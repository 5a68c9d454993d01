/*
 * Handles one child of a source folder during a recursive copy into a local directory. Entries
 * named "." or sharing the source folder's name are skipped. Subfolders get a matching local
 * directory and are passed back to joiFile.copyFolderNIO. Files are copied under the same name
 * with CopyFileNioCopy.
 */
package cyou.joiplay.joiplay.file

import java.io.File
import androidx.documentfile.provider.DocumentFile

class CopyFolderNioLambda(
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

            joiFile.copyFolderNIO(document, targetDocument)
            return
        }

        if (document?.isFile == true) {
            if (document.name.isNullOrBlank()) throw Exception("Document name is null.")

            val targetDocument = JoiFile.childOf(targetFile, document.name)

            val copyNio = CopyFileNioCopy(targetDocument, joiFile, document)

            // Retry the copy once if the first attempt fails
            try {
                copyNio()
            } catch (e: Exception) {
                // This second attempt is not caught, so a repeated failure reaches the caller.
                copyNio()
            }

        }
    }
}
