package cyou.joiplay.joiplay.file

import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import androidx.documentfile.provider.DocumentFile

class CopyFileNioCopy(
    private val target: File,
    private val joiFile: JoiFile,
    private val source: DocumentFile
) : () -> Long {
    override fun invoke(): Long {
        if (!target.exists()) {
            target.parentFile?.mkdirs()
            target.createNewFile()
        }

        // REPLACE_EXISTING is required because the target always exists by now. The return value
        // is the number of bytes copied, and the source stream is closed after the copy.
        return joiFile.activity.contentResolver.openInputStream(source.uri).use {
            Files.copy(it, target.toPath(), StandardCopyOption.REPLACE_EXISTING)
        }
    }
}
