/*
 * Builds minimal binary containers byte by byte in a temp folder and checks that FileUtils and
 * EnigmaVB unpack them. The containers are a zip appended to an exe, a Flash projector, an asar, a
 * stored CAB, a PE file with an Enigma VB section, and RGSS archives of versions 1 and 3. The RGSS
 * archives go through the game menu's dialog flow. le writes little-endian fields into a
 * zero-filled buffer, file concatenates parts into a named file, and the last test checks that
 * findGameType maps marker files to engine names.
 */
package cyou.joiplay.joiplay.utilities

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.enigma.EnigmaVB
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FileUtilsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own temp folder.
     */
    private val dir = Files.createTempDirectory("fmt").toFile()
    private val exeStub = "MZ stub program".toByteArray()

    private fun le(size: Int, fill: ByteBuffer.() -> Unit): ByteArray =
        ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).apply(fill).array()

    private fun file(name: String, vararg parts: ByteArray) =
        File(dir, name).apply { parentFile.mkdirs(); writeBytes(parts.fold(ByteArray(0)) { a, b -> a + b }) }

    /** A PE file whose one section, named [section], holds [payload]. */
    private fun pe(section: String, payload: ByteArray): ByteArray = le(128) {
        // The int at 0x3C points to the PE signature at 0x40.
        put("MZ".toByteArray()); putInt(0x3C, 0x40)
        // The COFF header gives one section. Its optional-header size stays zero, so the section
        // table starts right after the 20-byte header, at 0x40 + 24.
        position(0x40); put("PE\u0000\u0000".toByteArray()); putShort(0x14C.toShort()); putShort(1)
        // The section has an 8-byte zero-padded name, the payload size as its virtual size, and a
        // virtual address.
        position(0x40 + 24); put(section.toByteArray().copyOf(8)); putInt(payload.size); putInt(0x1000)
        // The raw size is followed by the raw-data pointer 128, which is exactly where the payload
        // is appended after the 128-byte header; PEGetSectionAddress must return this value.
        putInt(payload.size); putInt(128)
    } + payload

    @Test
    fun executablesAreUnpacked() {
        // a zip appended to an exe
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("www/index.html")); it.write("<html>".toByteArray()) }
        }.toByteArray()
        // The zip sits after the exe stub, so extraction must find it past that leading program.
        assertTrue(FileUtils.extractZip(file("nw.exe", exeStub, zip).path, "$dir/nw"))
        assertEquals("<html>", File(dir, "nw/www/index.html").readText())
        // a Flash projector: exe, SWF, tag, SWF length
        val swf = "FWS\u000a movie".toByteArray()
        // The 8-byte trailer is the tag followed by the SWF's length, which lets the SWF be
        // located by reading back from the end of the file.
        val projector = file("flash.exe", exeStub, swf, le(8) { putInt(0xFA123456.toInt()); putInt(swf.size) })
        assertTrue(FileUtils.extractProjector(projector.path, "$dir/out/flash.swf"))
        assertEquals(String(swf), File(dir, "out/flash.swf").readText())
        // An exe without the trailer yields false.
        assertFalse(FileUtils.extractProjector(file("plain.exe", exeStub).path, "$dir/out/plain.swf"))
        // an Electron asar: sizes, pickled JSON index, file data
        val json = """{"files":{"index.html":{"size":5,"offset":"0"},"js":{"files":{"main.js":{"size":3,"offset":"5"}}}}}""".toByteArray()
        // Rounds the JSON up to a multiple of 4; for example, 86 bytes become 88.
        val padded = json.copyOf((json.size + 3) / 4 * 4)
        // The 16-byte header is followed by the padded index and then the file data. The index
        // offsets count from the start of that data, so index.html reads 5 bytes from 0 ("hello")
        // and main.js reads 3 bytes from 5 ("js!").
        val asar = file("app.asar", le(16) { putInt(4); putInt(8 + padded.size); putInt(4 + padded.size); putInt(json.size) }, padded, "hellojs!".toByteArray())
        assertTrue(FileUtils.extractAsar(asar.path, "$dir/app"))
        assertEquals("hello", File(dir, "app/index.html").readText())
        assertEquals("js!", File(dir, "app/js/main.js").readText())
        // a CAB with one stored (uncompressed) folder
        val data = "cab data".toByteArray()
        // The sizes are a 36-byte header, an 8-byte folder entry, a 16-byte file entry, the 6-byte
        // name "a.txt\0" and an 8-byte data-block header, 74 bytes in all.
        val cab = le(36 + 8 + 16 + 6 + 8) {
            // The cabinet size covers the header and the data, and the files table starts at 44,
            // which is 36 + 8.
            put("MSCF".toByteArray()); putInt(0); putInt(capacity() + data.size); putInt(0); putInt(44); putInt(0)
            // The cabinet has one folder and one file.
            put(3); put(1); putShort(1); putShort(1); putShort(0); putShort(0); putShort(0)
            // The folder's data starts at 66, which is 44 + 16 + 6. It has one block and
            // compression type 0, so the data is stored unchanged.
            putInt(66); putShort(1); putShort(0)
            // The file entry gives the size, offset 0 within folder 0, date, time and attributes,
            // then the NUL-terminated name.
            putInt(data.size); putInt(0); putShort(0); putShort(0x5821); putShort(0); putShort(0x20); put("a.txt\u0000".toByteArray())
            // The data block has checksum 0 and equal compressed and uncompressed sizes, since the
            // data is stored.
            putInt(0); putShort(data.size.toShort()); putShort(data.size.toShort())
        }
        // extractCAB reports success with 0.
        assertEquals(0, FileUtils.extractCAB(file("setup.cab", cab, data).path, "$dir/cab"))
        assertEquals("cab data", File(dir, "cab/a.txt").readText())
    }

    @Test
    fun peSectionsAndEnigmaContainers() {
        // Enigma VB: "EVB\0" and 60 bytes, header <I8sI, 11 bytes, the entry table, 4 bytes, then the files' data
        fun entry(count: Int, name: String, type: Int, details: ByteArray) =
            le(4) { putShort(count.toShort()) } + name.toByteArray(Charsets.UTF_16LE) + byteArrayOf(0, 0, 0, type.toByte()) + details
        // A file entry is type 2 with 65 bytes of details, and its size is written at both offset
        // 2 and offset 49.
        fun fileEntry(name: String, size: Int) = entry(0, name, 2, le(53 + 12) { putShort(0); putInt(size); position(49); putInt(size) })
        // The default folder has type 3 and two children, and it is followed by the two file
        // entries.
        val table = entry(2, "%DEFAULT FOLDER%", 3, ByteArray(37)) + fileEntry("a.txt", 5) + fileEntry("b.txt", 3)
        // After the "EVB\0" marker and 60 zero bytes comes a 16-byte header: 27 plus the table
        // length, then 3 at offset 12, the number of entries.
        val evb = "EVB\u0000".toByteArray() + ByteArray(60) + le(16) { putInt(27 + table.size); position(12); putInt(3) } +
            ByteArray(11) + table + ByteArray(4) + "helloabc".toByteArray()
        val exe = file("game.exe", pe(".enigma1", evb))
        assertEquals(128L, FileUtils.PEGetSectionAddress(exe.path, ".enigma1"))
        // A section that is not present returns -1, and so does a file that is not PE at all.
        assertEquals(-1L, FileUtils.PEGetSectionAddress(exe.path, ".text"))
        assertEquals(-1L, FileUtils.PEGetSectionAddress(file("not.exe", "plain text, no PE".toByteArray()).path, ".enigma1"))
        assertTrue(EnigmaVB(exe.path).extract("$dir/evb"))
        assertEquals("hello", File(dir, "evb/a.txt").readText())
        assertEquals("abc", File(dir, "evb/b.txt").readText())
        // a table cut short ends the entry list instead of reading on forever
        val cut = file("cut.exe", exeStub, evb.copyOf(64 + 16 + 11 + 60))
        assertTrue(EnigmaVB(cut.path).extract("$dir/cut"))
        // A cut-off table still makes extract return true, but nothing is written.
        assertTrue(File(dir, "cut").list().isNullOrEmpty())
        // Without the "EVB\0" marker, extract returns false.
        assertFalse(EnigmaVB(file("plain.exe", exeStub).path).extract("$dir/none"))
    }

    /**
     * Xors with a keystream taken four bytes at a time from key, lowest byte first. The key
     * becomes key * 7 + 3 before every fourth byte after the first, so bytes 0 to 3 use the start
     * value and bytes 4 to 7 use start * 7 + 3.
     */
    private fun xor(data: ByteArray, start: Int): ByteArray {
        var key = start
        return ByteArray(data.size) { i ->
            if (i > 0 && i % 4 == 0) key = key * 7 + 3
            (data[i].toInt() xor (key ushr (8 * (i % 4)))).toByte()
        }
    }

    /**
     * Version 1 layout: the "RGSSAD\0\1" header, then for each file its name length, name bytes,
     * data length and data. Every length and every name byte is xored with next(), which returns
     * the current key and then advances it.
     */
    internal fun rgssadV1(files: Map<String, String>): ByteArray {
        var key = 0xDEADCAFE.toInt()
        fun next() = key.also { key = key * 7 + 3 }
        return files.entries.fold("RGSSAD\u0000\u0001".toByteArray()) { out, (name, text) ->
            out + le(4) { putInt(name.length xor next()) } + ByteArray(name.length) { (name[it].code xor next()).toByte() } +
                le(4) { putInt(text.length xor next()) } + xor(text.toByteArray(), key)
        }
    }

    private fun rgssadV3(files: Map<String, String>): ByteArray {
        // The key is 48, which is the 5 written in the header times 9 plus 3.
        val key = 5 * 9 + 3
        // The data starts after the 12-byte header, the table and a 16-byte end entry. For these
        // names (19 and 21 characters) that is 12 + 35 + 37 + 16 = 100, so "scripts!" is at 100
        // and "png" at 108.
        var offset = 12 + files.keys.sumOf { 16 + it.length } + 16
        val table = files.entries.fold(ByteArray(0)) { out, (name, text) ->
            out + le(16) { putInt(offset xor key); putInt(text.length xor key); putInt(77 xor key); putInt(name.length xor key) } +
                ByteArray(name.length) { (name[it].code xor (key ushr (8 * (it % 4)))).toByte() }.also { offset += text.length }
        }
        // The end entry's first int is the key itself, so its offset decodes as 48 xor 48 = 0. The
        // data that follows is each file xored with a stream started from 77.
        return "RGSSAD\u0000\u0003".toByteArray() + le(4) { putInt(5) } + table + le(16) { putInt(key) } +
            files.values.fold(ByteArray(0)) { out, text -> out + xor(text.toByteArray(), 77) }
    }

    /** Runs the game menu's extraction and gives the message of the dialog that ends it. */
    private fun extractRgssa(archive: File): String {
        // A plain activity is themed with AppTheme before the extraction builds its dialogs.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
        val before = ShadowDialog.getLatestDialog()
        // Reads the message of the newest dialog, but only if it differs from the dialog shown
        // before the call.
        fun message() = ShadowDialog.getLatestDialog()?.takeIf { it != before }
            ?.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message)?.text?.toString()
        FileUtils.extractRgssaWithProgress(archive, activity)
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to 10 seconds, draining the looper every 20 ms, until a new dialog shows a
        // message other than the extracting message.
        while (message().let { it == null || it == activity.getString(R.string.dialog_message_extracting) } &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A null message becomes "null" here, so a timeout fails the assertion instead of
        // throwing.
        return message().toString()
    }

    @Test
    fun rgssArchivesAreExtractedFromTheGameMenu() {
        val files = mapOf("Data\\Scripts.rxdata" to "scripts!", "Graphics\\Titles\\t.png" to "png")
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // Backslashes in entry names must become folders next to the archive.
        assertEquals(context.getString(R.string.archive_extracted), extractRgssa(file("xp/Game.rgssad", rgssadV1(files))))
        assertEquals("scripts!", File(dir, "xp/Data/Scripts.rxdata").readText())
        assertEquals("png", File(dir, "xp/Graphics/Titles/t.png").readText())
        // After a successful extraction, the archive itself is deleted.
        assertFalse(File(dir, "xp/Game.rgssad").exists())
        assertEquals(context.getString(R.string.archive_extracted), extractRgssa(file("ace/Game.rgss3a", rgssadV3(files))))
        assertEquals("scripts!", File(dir, "ace/Data/Scripts.rxdata").readText())
        assertEquals("png", File(dir, "ace/Graphics/Titles/t.png").readText())
        // Cut to 30 bytes, the version 1 archive must end in the error message, and the archive
        // must be kept.
        val truncated = file("bad/Game.rgssad", rgssadV1(files).copyOf(30))
        assertEquals(context.getString(R.string.error_could_not_extract_archive), extractRgssa(truncated))
        assertTrue(truncated.exists())
    }

    @Test
    fun eachEngineIsDetectedByItsMarkers() {
        // Each key lists files separated by "|". An optional "=" gives a file's content, which
        // otherwise defaults to "x". The empty key makes an empty folder, which must map to the
        // empty engine name.
        val markers = mapOf(
            "js/rmmz_core.js" to "rpgmmz", "www/js/rpg_core.js" to "rpgmmv", "Data/System.rvdata2" to "rpgmvxace",
            "Start.rgss2a" to "rpgmvx", "x64-msvcrt-ruby310.dll" to "mkxp-z", "Game.rgssad" to "rpgmxp",
            "tyrano/libs.js" to "tyrano", "package.nw" to "construct", "root.pfs" to "artemis", "data.xp3" to "kirikiri2",
            "00.txt" to "nscripter", "renpy/main.py|game/script.rpy" to "renpy",
            "renpy/main.py|game/script_version.txt=(7, 4, 11)" to "legacyrenpy", "UnityPlayer.dll" to "unity",
            "love.dll" to "love", "data.win" to "gamemaker", "Data.wolf" to "wolfrpg", "libpanda.dll" to "panda3d",
            "x.rpf" to "rage", "duke.grp" to "buildengine", "game.pck" to "godot", "gdx64.dll" to "libgdx",
            "live.dll" to "livemaker", "index.html=<tw-storydata creator=\"Twine\">" to "twine", "index.html=<html>" to "html",
            "movie.swf" to "flash", "" to "",
        )
        for ((spec, engine) in markers) {
            val folder = Files.createTempDirectory("game").toFile()
            spec.split("|").filter { it.isNotEmpty() }.forEach {
                File(folder, it.substringBefore("=")).apply { parentFile.mkdirs(); writeText(it.substringAfter("=", "x")) }
            }
            // The executable is the first top-level html or swf file, or else Start.exe, which is
            // never created.
            val exec = folder.listFiles()!!.firstOrNull { it.extension in listOf("html", "swf") } ?: File(folder, "Start.exe")
            // The spec string is the assertion's message, so a failure names the case.
            assertEquals(spec, engine, FileUtils.findGameType(folder, exec))
        }
    }
}
