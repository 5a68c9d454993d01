package cyou.joiplay.joiplay.joidec

import net.sf.sevenzipjbinding.ArchiveFormat
import net.sf.sevenzipjbinding.ExtractAskMode
import net.sf.sevenzipjbinding.ExtractOperationResult
import net.sf.sevenzipjbinding.IArchiveExtractCallback
import net.sf.sevenzipjbinding.IArchiveOpenCallback
import net.sf.sevenzipjbinding.ICryptoGetTextPassword
import net.sf.sevenzipjbinding.IInArchive
import net.sf.sevenzipjbinding.ISequentialOutStream
import net.sf.sevenzipjbinding.PropID
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.SevenZipException
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream
import org.mozilla.universalchardet.UniversalDetector
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.file.Files

object JoiDec {
    /**
     * Error codes are negative: 0xFFFFFFFF.toInt() is -1, counting down to -5 for HasErrors.
     */
    enum class Result(val errorCode: Int) {
        Success(0x0),
        ArchiveOpenError(0xFFFFFFFF.toInt()),
        EntryReadError(0xFFFFFFFE.toInt()),
        DataCopyError(0xFFFFFFFD.toInt()),
        WriteError(0xFFFFFFFC.toInt()),
        HasErrors(0xFFFFFFFB.toInt()),
        Unknown(0x1);
        companion object {
            /**
             * Any unlisted code maps to Unknown, so an unexpected native status never throws here.
             */
            fun forErrorCode(value: Int): Result {
                for (entry in values())
                    if (entry.errorCode == value) return entry
                return Unknown
            }
        }
    }
    fun interface ProgressListener {
        fun onProgress(progress: Int)
    }
    /**
     * The archive at path, opened by 7-Zip (zip, 7z, rar, tar, gz, xz, bz2, cab, ...). A tar packed
     * in gz, bz2 or xz is first unpacked into a temp file in tmpDir and opened in its place.
     * askedPassword[0] turns true when the archive's headers need a password.
     */
    private class Archive(path: String, password: String, tmpDir: File? = null,
                          askedPassword: BooleanArray = BooleanArray(1)) : Closeable {
        private val opened = ArrayList<Closeable>()
        private var tar: File? = null
        val archive: IInArchive

        init {
            try {
                val outer = open(File(path), password, askedPassword)
                archive = if (outer.archiveFormat in listOf(ArchiveFormat.GZIP, ArchiveFormat.BZIP2, null) &&
                    outer.numberOfItems == 1 && name(outer, 0, path).lowercase().endsWith(".tar")) {
                    val temp = File.createTempFile("joidec", ".tar", tmpDir?.takeIf { it.isDirectory })
                    tar = temp
                    FileOutputStream(temp).use { out ->
                        outer.extractSlow(0, ISequentialOutStream { out.write(it); it.size })
                    }
                    open(temp, password, askedPassword)
                } else outer
            } catch (e: Exception) {
                close()
                throw e
            }
        }

        private fun open(file: File, password: String, askedPassword: BooleanArray): IInArchive {
            loadSevenZip()
            val raf = RandomAccessFile(file, "r").also { opened.add(it) }
            val callback = object : IArchiveOpenCallback, ICryptoGetTextPassword {
                override fun setTotal(files: Long?, bytes: Long?) {}
                override fun setCompleted(files: Long?, bytes: Long?) {}
                override fun cryptoGetTextPassword(): String {
                    askedPassword[0] = true
                    return password
                }
            }
            return SevenZip.openInArchive(null, RandomAccessFileInStream(raf), callback).also { opened.add(it) }
        }

        fun name(index: Int, path: String) = name(archive, index, path)

        fun isFolder(index: Int) = archive.getProperty(index, PropID.IS_FOLDER) == true

        override fun close() {
            opened.reversed().forEach { runCatching { it.close() } }
            tar?.delete()
        }

        companion object {
            // A gz or xz stream may carry no name: it is then the archive's name less its extension.
            fun name(archive: IInArchive, index: Int, path: String): String =
                (archive.getProperty(index, PropID.PATH) as String?)?.takeIf { it.isNotEmpty() }
                    ?: File(path).nameWithoutExtension
        }
    }

    /**
     * Extracts every entry into output_path, less remove_prefix, and reports the count of entries
     * done. Entries whose data fails (a wrong password, a damaged archive) are dropped: if no file
     * came out, the result is DataCopyError, else HasErrors, as it is for an entry that would land
     * outside output_path.
     */
    private fun extractArchive(
        archive_path: String,
        output_path: String,
        tmp_path: String,
        password: String,
        remove_prefix: String,
        progressListener: ProgressListener
    ): Int {
        val archive = try {
            Archive(archive_path, password, File(tmp_path))
        } catch (e: Exception) {
            return Result.ArchiveOpenError.errorCode
        }
        archive.use {
            val output = File(output_path).canonicalFile
            var done = 0
            var extracted = 0
            var failed = 0
            var writeFailed = false
            var target: File? = null
            var stream: FileOutputStream? = null
            val callback = object : IArchiveExtractCallback, ICryptoGetTextPassword {
                override fun getStream(index: Int, extractAskMode: ExtractAskMode): ISequentialOutStream? {
                    if (extractAskMode != ExtractAskMode.EXTRACT) return null
                    val name = archive.name(index, archive_path)
                    val file = File(output, if ("$name/" == remove_prefix) "" else name.removePrefix(remove_prefix)).canonicalFile
                    if (file != output && !file.path.startsWith(output.path + File.separator)) {
                        failed++
                        return null
                    }
                    if (archive.isFolder(index)) {
                        file.mkdirs()
                        return null
                    }
                    try {
                        file.parentFile?.mkdirs()
                        stream = FileOutputStream(file)
                    } catch (e: Exception) {
                        writeFailed = true
                        throw SevenZipException(e)
                    }
                    target = file
                    return ISequentialOutStream { data ->
                        try {
                            stream?.write(data)
                        } catch (e: Exception) {
                            writeFailed = true
                            throw SevenZipException(e)
                        }
                        data.size
                    }
                }

                override fun prepareOperation(extractAskMode: ExtractAskMode) {}

                override fun setOperationResult(extractOperationResult: ExtractOperationResult) {
                    stream?.close()
                    stream = null
                    if (target != null) {
                        if (extractOperationResult == ExtractOperationResult.OK) extracted++ else {
                            failed++
                            target?.delete()
                        }
                    }
                    target = null
                    progressListener.onProgress(++done)
                }

                override fun setTotal(total: Long) {}
                override fun setCompleted(complete: Long) {}
                override fun cryptoGetTextPassword() = password
            }
            try {
                archive.archive.extract(null, false, callback)
            } catch (e: Exception) {
                stream?.close()
                return (if (writeFailed) Result.WriteError else Result.EntryReadError).errorCode
            }
            return when {
                failed == 0 -> Result.Success
                extracted == 0 -> Result.DataCopyError
                else -> Result.HasErrors
            }.errorCode
        }
    }

    /**
     * The unpacked size of all entries, or 0 when the archive cannot be read.
     */
    private fun archiveGetSize(archive_path: String, password: String): Long = try {
        Archive(archive_path, password).use { archive ->
            (0 until archive.archive.numberOfItems).sumOf { (archive.archive.getProperty(it, PropID.SIZE) as Long?) ?: 0L }
        }
    } catch (e: Exception) {
        0L
    }

    /**
     * True when any entry is encrypted, or the archive's headers ask for a password.
     */
    private fun archiveHasPassword(archive_path: String): Boolean {
        val asked = BooleanArray(1)
        return try {
            Archive(archive_path, "", askedPassword = asked).use { archive ->
                asked[0] || (0 until archive.archive.numberOfItems).any { archive.archive.getProperty(it, PropID.ENCRYPTED) == true }
            }
        } catch (e: Exception) {
            asked[0]
        }
    }

    /**
     * Entry paths in the archive's order (folders too), or none when it cannot be read.
     */
    private fun archiveListFiles(archive_path: String, password: String): Array<ByteArray> = try {
        Archive(archive_path, password).use { archive ->
            Array(archive.archive.numberOfItems) { archive.name(it, archive_path).toByteArray() }
        }
    } catch (e: Exception) {
        emptyArray()
    }

    /**
     * The charset name of the text, or empty when it cannot be told.
     */
    private fun getEncoding(stream: ByteArray): ByteArray {
        val detector = UniversalDetector()
        detector.handleData(stream, 0, stream.size)
        detector.dataEnd()
        return (detector.detectedCharset ?: "").toByteArray()
    }
    fun extract(
        archive_path: String,
        output_path: String,
        tmp_path: String,
        password: String,
        remove_prefix: String,
        progressListener: ProgressListener
    ) = Result.forErrorCode(
            extractArchive(
                archive_path,
                output_path,
                tmp_path,
                password,
                remove_prefix,
                progressListener
            )
        )
    fun getRequiredSize(archive_path: String, password: String) =
        archiveGetSize(archive_path, password)
    fun hasPassword(archive_path: String) = archiveHasPassword(archive_path)
    /**
     * Names arrive as raw bytes and are decoded as UTF-8.
     */
    fun listFiles(archive_path: String, password: String) =
        archiveListFiles(archive_path, password).map { String(it) }
    /**
     * Reads the whole stream into memory and leaves it open.
     */
    fun getEncoding(stream: InputStream) =
        String(getEncoding(stream.readBytes()))

    /**
     * Nothing to load here: the archive calls load 7-Zip themselves (loadSevenZip).
     */
    fun init() {

    }

    /**
     * Loads 7-Zip once, unpacked into a temp folder of its own: when a second class loader
     * (Robolectric's sandbox beside the test JVM's own) used 7-Zip's shared folder too, the JVM
     * crashed. Only one class loader of a process can use the library.
     */
    @Synchronized
    private fun loadSevenZip() {
        if (!SevenZip.isInitializedSuccessfully()) SevenZip.initSevenZipFromPlatformJAR(Files.createTempDirectory("7zip").toFile())
    }
}
