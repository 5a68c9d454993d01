/*
 * Copies one local file into a document Uri through the activity's content resolver in 1024-byte
 * chunks, and does nothing when joiFile is null.
 */
package cyou.joiplay.joiplay.adapters

import android.util.Log
import androidx.documentfile.provider.DocumentFile
import cyou.joiplay.joiplay.file.JoiFile
import java.io.File
import java.io.FileInputStream

fun copyFileToUri(joiFile: JoiFile?, item: File, target: DocumentFile) {
    joiFile?.also {
        Log.d("JoiFile", "Copying ${item.name}")
        val output = it.activity.contentResolver.openOutputStream(target.uri)
        val input = FileInputStream(item)

        // A null output stream becomes an exception after the input is closed, so the calling job
        // ends with a cause and CopyResultHandler reports failure.
        if (output == null) {
            input.close()
            throw Exception("One of the streams is null.")
        }

        val buffer = ByteArray(1024)
        try {
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                output.write(buffer, 0, read)
            }
        } finally {
            input.close()
            output.close()
        }
    }
}
