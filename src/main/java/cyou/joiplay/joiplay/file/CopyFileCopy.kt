/*
 * Copies one DocumentFile's bytes into a local File. It creates the file and its parent folders if
 * the file is missing, then streams the content resolver's input through a 4096-byte buffer until
 * read returns -1.
 */
package cyou.joiplay.joiplay.file

import java.io.File
import java.io.FileOutputStream
import androidx.documentfile.provider.DocumentFile

class CopyFileCopy(
    private val target: File,
    private val joiFile: JoiFile,
    private val source: DocumentFile
) : () -> Unit {
    override fun invoke() {
        if (!target.exists()) {
            target.parentFile?.mkdirs()
            target.createNewFile()
        }

        val out = FileOutputStream(target)

        val input = joiFile.activity.contentResolver.openInputStream(source.uri)

        // The content resolver may return a null stream, and that case aborts the copy with an
        // exception.
        if (input == null) throw Exception("One of the streams is null.")

        val buffer = ByteArray(4096)

        var length: Int
        // Only length bytes are written, so a short final read adds no leftover buffer data.
        while (input.read(buffer).also { length = it } != -1) out.write(buffer, 0, length)

        input.close()
        out.close()
    }
}
