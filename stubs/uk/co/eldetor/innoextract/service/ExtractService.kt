// Stand-in for innoextract-android's ExtractService (the library is not served): a bound service
// that hands the work to the innoextract program (Debian's innoextract, installed by .ci/run) and
// reports progress, success and failure through the callback.
package uk.co.eldetor.innoextract.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import java.io.File

class ExtractService : Service(), IExtractService {
    inner class ServiceBinder : Binder() {
        val service: IExtractService get() = this@ExtractService
    }

    @Volatile
    private var inProgress = false

    override fun onBind(intent: Intent?): IBinder = ServiceBinder()

    /** Lists the installer first for its total size, then extracts it, one progress call a file. */
    override fun extract(archiveFile: File, outputDirectory: File, extractCallback: ExtractCallback) {
        inProgress = true
        try {
            val sizes = run(listOf("--list", archiveFile.path)).mapNotNull { sizeOf(it) }
            val total = sizes.sum()
            var done = 0L
            var files = 0L
            val output = mutableListOf<String>()
            val code = run(listOf("--extract", "--progress=off", "-d", outputDirectory.path, archiveFile.path), output) { line ->
                sizeOf(line)?.let { done += it; files++; extractCallback.onProgress(done, total, files) }
            }
            if (code != 0) throw Exception(output.joinToString("\n"))
            extractCallback.onSuccess()
        } catch (e: Exception) {
            extractCallback.onFailure(e)
        } finally {
            inProgress = false
        }
    }

    override fun check(file: File, callback: (Boolean) -> Unit) {
        callback(runCatching { run(listOf("--test", "--silent", file.path), mutableListOf()) {} == 0 }.getOrDefault(false))
    }

    override fun isExtractInProgress(): Boolean = inProgress

    /** Reads the size of a listed file: ` - "app/a.png" (1.23 KiB)`. */
    private fun sizeOf(line: String): Long? {
        val match = Regex("""^ - ".*" \(([\d.]+) (B|bytes|KiB|MiB|GiB)\)""").find(line) ?: return null
        val unit = when (match.groupValues[2]) { "KiB" -> 1024L; "MiB" -> 1024L * 1024; "GiB" -> 1024L * 1024 * 1024; else -> 1L }
        return (match.groupValues[1].toDouble() * unit).toLong()
    }

    private fun run(args: List<String>): List<String> = mutableListOf<String>().also { lines ->
        if (run(args, lines) {} != 0) throw Exception(lines.joinToString("\n"))
    }

    private fun run(args: List<String>, lines: MutableList<String>, onLine: (String) -> Unit): Int {
        val process = ProcessBuilder(listOf("innoextract", "--color=off") + args).redirectErrorStream(true).start()
        process.inputStream.bufferedReader().forEachLine { lines += it; onLine(it) }
        return process.waitFor()
    }
}
