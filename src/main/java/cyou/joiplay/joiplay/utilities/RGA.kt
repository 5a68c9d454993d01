/*
 * Packs a directory into a zip archive and unpacks an archive back into a directory, working on
 * the IO dispatcher. While it works, it posts CallbackRunnable progress updates to the main looper
 * for an optional indicator. It also reads a game.cfg entry into a Game, and hands single-entry
 * extraction and validity checks to ZipExtractor. Packing lets zip4j run in its own thread and
 * polls its ProgressMonitor. Unpacking goes entry by entry, so each entry can be path-checked and
 * its failure logged without stopping the rest.
 */
package cyou.joiplay.joiplay.utilities

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.material.progressindicator.LinearProgressIndicator
import cyou.joiplay.commons.models.Game
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.FileHeader
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.progress.ProgressMonitor
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.jvm.internal.Ref

object RGA {

    /**
     * Returns false when the source directory is missing or anything throws. Otherwise it returns
     * true only if zip4j reports SUCCESS once its monitor leaves BUSY.
     */
    suspend fun rgaAsync(zipFile: ZipFile, dir: File, progressBar: LinearProgressIndicator?): Boolean = withContext(Dispatchers.IO) {
        try {
            if (!dir.exists()) return@withContext false
            // Removes any old archive first, so the result holds only this folder's contents.
            if (zipFile.file.exists()) zipFile.file.delete()
            val parameters = ZipParameters().apply {
                isIncludeRootFolder = false
            }
            // In thread mode addFolder returns at once, which is what lets the loop below poll its
            // progress.
            zipFile.isRunInThread = true
            zipFile.addFolder(dir, parameters)
            val handler = Handler(Looper.getMainLooper())
            while (zipFile.progressMonitor.state == ProgressMonitor.State.BUSY) {
                // the indicator may only be changed on the main looper
                handler.post(CallbackRunnable(progressBar, 2, Ref.FloatRef().apply { element = zipFile.progressMonitor.percentDone.toFloat() }))
                // zip4j's state is a plain field: without a pause the compiled loop may never see it change
                Thread.sleep(20)
            }
            zipFile.progressMonitor.result == ProgressMonitor.Result.SUCCESS
        } catch (exception: Exception) {
            false
        }
    }

    /**
     * Creates dir if needed and returns false only when the archive file is missing. After that it
     * always returns true, and per-entry failures are only logged.
     */
    suspend fun unrgaAsync(context: Context, zipFile: ZipFile, dir: File, progressBar: LinearProgressIndicator?): Boolean = withContext(Dispatchers.IO) {
        var message: String
        if (!dir.exists()) dir.mkdirs()

        if (!zipFile.file.exists()) {
            message = "RGA : File ${zipFile.file.absolutePath} does not exists."
            LogUtils.log(message)
            return@withContext false
        }
        message = "RGA : Extracting ${zipFile.file.name}"
        LogUtils.log(message)
        val handler = Handler(Looper.getMainLooper())

        val percent = Ref.FloatRef()
        var progress = 0F
        val fileHeaders: List<FileHeader> = zipFile.fileHeaders
        // Counts down from the number of entries, one step per entry handled without an exception.
        // The logged value is therefore the number of entries that failed.
        var errorCount = fileHeaders.size
        val errorFileList = mutableListOf<String>()
        var zipFileLength: Int
        // The archive's byte size is the progress total, and the summed compressed sizes of
        // extracted entries are measured against it.
        FileInputStream(zipFile.file).use { zipFileLength = it.available() }
        zipFile.isRunInThread = false
        for (header in fileHeaders) {
            var fileName = header.fileName
            if (!header.isFileNameUTF8Encoded) {
                val bytes = header.fileName.toByteArray(charset = Charsets.UTF_8)
                fileName = String(bytes, Charsets.UTF_8)
            }
            // Computed before this entry is extracted, so it covers only the entries already done.
            // With a 1000-byte archive and 300 compressed bytes done, it is 30.
            percent.element = progress / zipFileLength * 100
            try {
                val target = File("${dir.absolutePath}${File.separator}$fileName")
                // Rejects entries whose name, for example one with ../ parts, would resolve
                // outside dir.
                if (!isInsideDirectory(dir, target)) {
                    throw IOException("Entry is outside of the target directory: $fileName")
                }
                if (header.isDirectory) {
                    target.mkdirs()
                }
                else {
                    zipFile.extractFile(header, dir.absolutePath, fileName)
                    // Wait until the entry has been extracted
                    do {
                        val state = zipFile.progressMonitor.state
                    } while (state == ProgressMonitor.State.BUSY)
                    // The same percent object is posted every time. The value shown is whatever it
                    // holds when the runnable runs on the main looper.
                    handler.post(CallbackRunnable(progressBar, 2, percent))
                    progress += header.compressedSize.toFloat()
                }
                errorCount -= 1
            } catch (exception: Exception) {
                errorFileList.add(header.fileName)
                message = "Could not extract : ${header.fileName}. Exception : ${exception.message}"
                LogUtils.log(message)
            }
        }
        if (errorFileList.isNotEmpty()) {
            message = "RGA : Could not extract ${errorFileList.size} file(s)"
            LogUtils.log(message)
        }
        message = "RGA : File ${zipFile.file.absolutePath} extracted. Error count = $errorCount"
        LogUtils.log(message)
        true
    }

    /**
     * Compares canonical paths, which resolves .. parts and symlinks. The separator suffix keeps a
     * sibling such as /games/ab from passing for the base /games/a.
     */
    private fun isInsideDirectory(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    suspend fun extractFileAsync(uri: String, zipFile: ZipFile, destination: File): Boolean = withContext(Dispatchers.IO) {
        ZipExtractor.extractFile(uri, zipFile, destination)
    }

    suspend fun isValidAsync(zipFile: ZipFile): Boolean = withContext(Dispatchers.IO) {
        ZipExtractor.isValidZipFile(zipFile)
    }

    /**
     * Reads game.cfg line by line as key=value pairs and keeps the last value for each known key.
     * Lines without = and unknown keys are ignored.
     */
    suspend fun getGameAsync(file: ZipFile): Game? = withContext(Dispatchers.IO) {
        try {
            val header: FileHeader = file.getFileHeader("game.cfg")
            val inputStream: InputStream = file.getInputStream(header)
            val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            var line: String? = reader.readLine()
            var id = ""
            var title = ""
            var execFile = ""
            var icon = ""
            var version = ""
            var engine = ""
            while (line != null) {
                if (line.contains("=")) {
                    // Only the text between the first and second = is kept, so title=a=b gives a.
                    val values = line.split("=")
                    if (values[0].contentEquals("title")) {
                        title = values[1]
                    } else if (values[0].contentEquals("id")) {
                        id = values[1]
                    } else if (values[0].contentEquals("execFile")) {
                        execFile = values[1]
                    } else if (values[0].contentEquals("icon")) {
                        icon = values[1]
                    } else if (values[0].contentEquals("version")) {
                        version = values[1]
                    } else if (values[0].contentEquals("type")) {
                        engine = values[1]
                    }
                }
                line = reader.readLine()
            }
            reader.close()
            // A missing id is generated from the title. The game path is then built from the id
            // under external storage.
            if (id.isBlank()) id = GameLauncher.generateId(title)
            val path = Environment.getExternalStorageDirectory().absolutePath + "/JoiPlay/games/" + id
            Game(title, id, path, execFile, icon, version, engine, false)
        } catch (exception: Exception) {
            val message = "RGA : ${Log.getStackTraceString(exception)}"
            LogUtils.log(message)
            null
        }
    }

}
