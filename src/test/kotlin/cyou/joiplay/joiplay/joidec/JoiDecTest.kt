/*
 * Builds real ZIP, 7z, TAR and GZIP archives in memory with 7-Zip-JBinding, writes them to temp
 * files, and runs them through JoiDec. JoiDec's password detection, listing, size sum, extraction,
 * progress callback and error results are all checked. Extraction is given "Pack/" as a prefix,
 * and the test expects entries under it to land at the output root. Shift_JIS and UTF-8 text
 * detection is tested separately.
 */
package cyou.joiplay.joiplay.joidec

import java.io.ByteArrayInputStream
import java.io.File
import java.nio.file.Files
import net.sf.sevenzipjbinding.ArchiveFormat
import net.sf.sevenzipjbinding.ICryptoGetTextPassword
import net.sf.sevenzipjbinding.IOutCreateCallback
import net.sf.sevenzipjbinding.IOutItemAllFormats
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.impl.OutItemFactory
import net.sf.sevenzipjbinding.util.ByteArrayStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// In Robolectric's sandbox, like the app's other tests: 7-Zip's native library serves one class
// loader only.
@RunWith(RobolectricTestRunner::class)
class JoiDecTest {
    /**
     * A linkedMapOf keeps insertion order, which the listFiles assertions depend on. The sizes are
     * 7 bytes for "MZ game" and 3000 for a.txt, so the required size is 3007.
     */
    private val files = linkedMapOf("Pack/Game.exe" to "MZ game".toByteArray(), "Pack/www/a.txt" to ByteArray(3000) { (it % 7).toByte() })

    /** Packs files with 7-Zip; a password encrypts the data (and, in 7z, the headers). */
    private fun pack(format: ArchiveFormat, password: String?, entries: Map<String, ByteArray> = files): File {
        val names = entries.keys.toList()
        // The in-memory output stream is bounded at 1 shl 20 bytes, which is 1,048,576 bytes and
        // well above these small archives.
        val out = ByteArrayStream(1 shl 20)
        // The native library is initialized only once per class loader; later calls see it already
        // initialized and skip this step.
        if (!SevenZip.isInitializedSuccessfully()) SevenZip.initSevenZipFromPlatformJAR(Files.createTempDirectory("7zip").toFile())
        SevenZip.openOutArchive(format).use { archive ->
            if (password != null && format == ArchiveFormat.SEVEN_ZIP) (archive as net.sf.sevenzipjbinding.IOutFeatureSetEncryptHeader).setHeaderEncryption(true)
            archive.createArchive(out, names.size, object : IOutCreateCallback<IOutItemAllFormats>, ICryptoGetTextPassword {
                override fun setOperationResult(ok: Boolean) {}
                // Each item takes its path and size from the map entry at the same index, so names
                // and entries must stay in step.
                override fun getItemInformation(index: Int, factory: OutItemFactory<IOutItemAllFormats>) =
                    factory.createOutItem().apply { propertyPath = names[index]; dataSize = entries[names[index]]!!.size.toLong() }
                override fun getStream(index: Int) = ByteArrayStream(entries[names[index]]!!, false)
                override fun setTotal(total: Long) {}
                override fun setCompleted(complete: Long) {}
                // pack passes null here when it is asked for an unencrypted archive.
                override fun cryptoGetTextPassword() = password
            })
        }
        // The file's extension comes from the format's methodName.
        return File.createTempFile("archive", ".${format.methodName}").apply { writeBytes(out.bytes) }
    }

    private fun extract(archive: File, password: String, progress: MutableList<Int> = ArrayList()): Pair<JoiDec.Result, File> {
        val out = Files.createTempDirectory("out").toFile()
        // Passes the archive path, the output directory, the temp directory prefixed with "/", the
        // password, the "Pack/" prefix, and a callback that records every progress value.
        return JoiDec.extract(archive.path, out.path, "/" + System.getProperty("java.io.tmpdir"), password, "Pack/") { progress.add(it) } to out
    }

    private fun checkRoundTrip(format: ArchiveFormat, password: String) {
        // An empty password becomes null, which gives an unencrypted archive, so hasPassword must
        // report false for it.
        val archive = pack(format, password.ifEmpty { null })
        assertEquals(password.isNotEmpty(), JoiDec.hasPassword(archive.path))
        assertEquals(files.keys.toList(), JoiDec.listFiles(archive.path, password))
        assertEquals(3007L, JoiDec.getRequiredSize(archive.path, password))
        val progress = ArrayList<Int>()
        val (result, out) = extract(archive, password, progress)
        assertEquals(JoiDec.Result.Success, result)
        // With two files, progress is reported once per finished file, giving 1 and then 2.
        assertEquals(listOf(1, 2), progress)
        assertEquals("MZ game", File(out, "Game.exe").readText())
        assertArrayEquals(files["Pack/www/a.txt"], File(out, "www/a.txt").readBytes())
    }

    @Test
    fun zipAnd7zExtractWithAndWithoutPassword() {
        for (format in listOf(ArchiveFormat.ZIP, ArchiveFormat.SEVEN_ZIP)) {
            checkRoundTrip(format, "")
            checkRoundTrip(format, "secret")
        }
    }

    @Test
    fun wrongPasswordAndDamagedArchivesGiveTheirCodes() {
        // The ZIP opens and lists with a wrong password, but copying the encrypted data fails, so
        // the result is DataCopyError rather than an open error.
        assertEquals(JoiDec.Result.DataCopyError, extract(pack(ArchiveFormat.ZIP, "secret"), "wrong").first)
        // a 7z whose headers are encrypted cannot even be opened with a wrong password
        assertEquals(JoiDec.Result.ArchiveOpenError, extract(pack(ArchiveFormat.SEVEN_ZIP, "secret"), "wrong").first)
        // Keeps only the first 60 bytes of an unencrypted 7z in a new file whose name gets a
        // second ".7z".
        val truncated = pack(ArchiveFormat.SEVEN_ZIP, null).let { File(it.path + ".7z").apply { writeBytes(it.readBytes().copyOf(60)) } }
        assertEquals(JoiDec.Result.ArchiveOpenError, extract(truncated, "").first)
        // For an archive that cannot be opened, listing must return an empty list rather than
        // throw.
        assertTrue(JoiDec.listFiles(truncated.path, "").isEmpty())
    }

    @Test
    fun tarInsideGzipIsExtractedAsTheTar() {
        val tar = pack(ArchiveFormat.TAR, null)
        // The gzip wraps a tar named game.tar, yet the listing must show the tar's inner entries,
        // not game.tar itself.
        val gz = pack(ArchiveFormat.GZIP, null, mapOf("game.tar" to tar.readBytes()))
        assertEquals(files.keys.toList(), JoiDec.listFiles(gz.path, ""))
        assertFalse(JoiDec.hasPassword(gz.path))
        val (result, out) = extract(gz, "")
        assertEquals(JoiDec.Result.Success, result)
        assertEquals("MZ game", File(out, "Game.exe").readText())
    }

    @Test
    fun encodingIsDetected() {
        // The sentence is repeated five times to give the detector more bytes to judge by.
        val text = "ゲームを始める。セーブデータを読み込みます。".repeat(5)
        assertEquals("SHIFT_JIS", JoiDec.getEncoding(ByteArrayInputStream(text.toByteArray(charset("Shift_JIS")))))
        assertEquals("UTF-8", JoiDec.getEncoding(ByteArrayInputStream(text.toByteArray())))
    }
}
