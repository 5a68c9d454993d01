package cyou.joiplay.joiplay.joidec

import java.io.InputStream

@Suppress("KotlinJniMissingFunction")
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
    private external fun extractArchive(
        archive_path: String,
        output_path: String,
        tmp_path: String,
        password: String,
        remove_prefix: String,
        progressListener: ProgressListener
    ): Int
    private external fun archiveGetSize(archive_path: String, password: String): Long
    private external fun archiveHasPassword(archive_path: String): Boolean
    private external fun archiveListFiles(archive_path: String, password: String): Array<ByteArray>
    private external fun getEncoding(stream: ByteArray): ByteArray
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
     * Must run before any other call here, or the external functions throw UnsatisfiedLinkError.
     */
    fun init() {

    }
}
