/*
 * Reads an archive embedded in a Windows executable and writes its files and folders under a
 * target directory. extract runs the steps in a fixed order: findMagic positions the shared
 * RandomAccessFile at the archive, readHeader copies the entry table into a temporary file,
 * readEntries parses that copy into name, type and size maps, and extractEntry writes the entries
 * out. File contents are read from the executable at whatever position the earlier steps left, so
 * entries must be extracted in table order. Folders take their children from the shared
 * entryIterator, recursing through nested folders.
 */
package cyou.joiplay.joiplay.enigma

import android.util.Log
import struct.StructParser
import cyou.joiplay.joiplay.utilities.FileUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.RandomAccessFile
import java.nio.charset.Charset
import java.util.Locale

/**
 * Opens filePath once on construction and reads it through a single pointer; once extract gets
 * past its first checks the handle is closed, so an instance serves one extraction.
 */
class EnigmaVB(val filePath: String) {
    // UTF-16LE up to the first NUL (an odd last byte is dropped), given back as UTF-8
    private fun decodeUTF16LE(bytes: ByteArray): ByteArray =
        String(bytes, 0, bytes.size and 1.inv(), Charsets.UTF_16LE).substringBefore('\u0000').toByteArray(Charsets.UTF_8)
    companion object {
        // Turns each byte into one char so StructParser, which takes a CharArray, can unpack the
        // raw buffer.
        fun bytesToChars(bytes: ByteArray): CharArray = bytes.map { it.toInt().toChar() }.toCharArray()
        // True only when both lists have the same length and equal bytes at every index; readEntry
        // uses it to test the last four bytes read against the two markers.
        fun bytesEqual(left: ArrayList<Byte>, right: List<Byte>): Boolean {
            if (left.size != right.size) {
                return false
            }

            for ((index, byte) in left.withIndex()) {
                if (byte != right[index]) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Null when the file cannot be opened, e.g. a missing path; extract then returns false at
     * once.
     */
    val file = try {
        RandomAccessFile(filePath, "r")
    }
    catch (e: Exception) {
        null
    }
    /**
     * Four-byte signature searched for by findMagic; its first byte marks where the archive
     * begins.
     */
    val magicPattern = byteArrayOf(0x45, 0x56, 0x42, 0x00)
    /**
     * Type byte values that close each name in the entry table and select the details layout in
     * readEntryDetails.
     */
    val fileTypeId: Int = 2
    val folderTypeId: Int  = 3
    /**
     * Also the limit above which readHeader refuses the entry table, and the chunk size
     * extractEntry copies in; 8388608 = 8 * 1024 * 1024.
     */
    val maxBlockSize: Int = 8388608 // 8 MB buffer to read from
    /**
     * Three zero bytes followed by the type id; readEntry stops reading a name when its last four
     * bytes match either list.
     */
    val fileMarker = listOf<Byte>(0, 0, 0, 2)
    val folderMarker = listOf<Byte>(0, 0, 0, 3)

    /**
     * Shared between extract and the folder branch of extractEntry: each entry taken from it is
     * consumed for good, which is how a folder claims its next object_counts entries.
     */
    var entryIterator: Iterator<Map<String, Any?>>? = null

    // Locates the archive inside the executable and extracts its first entry
    // (a folder entry extracts its children too) into target
    fun extract(target: String): Boolean {
        // Only paths ending in exe, in any letter case, are tried.
        if (file == null || !filePath.lowercase(Locale.ROOT).endsWith("exe")) {
            return false
        }

        try {
            if (!this.findMagic()) {
                file.close()
                return false
            }

            // A null header means the table is larger than maxBlockSize; the handle is closed
            // before returning.
            val header = this.readHeader() ?: run { file?.close(); return false }

            // Initialize entry iterator
            entryIterator = this.readEntries(header).iterator()
            // readEntries has parsed the whole table, so its temp file is closed and deleted
            (header["data"] as RandomAccessFile).close()
            (header["dataFile"] as File).delete()

            entryIterator?.let {
                // Attempt extracting the first file in the archive if possible
                if (it.hasNext()) {
                    val entry = entryIterator?.next()
                    this.extractEntry(target, entry)
                }
            }

            // Close the archive
            file.close()
            return true
        }
        catch (issue: Exception) {
            // Any exception that escapes the steps above, such as a negative table size or an
            // entry path outside the target, closes the handle and becomes false after the trace
            // is logged.
            file.close()
            Log.d("EnigmaVB", Log.getStackTraceString(issue))
            return false
        }
    }

    /**
     * Parses entries back to back from the temporary table copy, merging each readEntry map with
     * its readEntryDetails map. Parsing stops at the first entry that cannot be read, including
     * one with an unknown type whose exception is swallowed here, so the list holds only the
     * entries before it.
     */
    fun readEntries(header: LinkedHashMap<String, Any?>): ArrayList<Map<String, Any?>> {
        val dataFile = header["data"] as RandomAccessFile
        val entries = ArrayList<Map<String, Any?>>()
        // An entry needs at least this many bytes left to be tried; readEntry applies the same
        // bound.
        val minEntrySize = 44

        while (dataFile.filePointer + minEntrySize < dataFile.length()) {
            try {
                val entry = readEntry(dataFile)
                val entryDetails = readEntryDetails(dataFile, entry)

                if (entry == null || entryDetails == null) {
                    break
                }

                val fullEntry = LinkedHashMap<String, Any?>()
                fullEntry.putAll(entry)
                fullEntry.putAll(entryDetails)
                entries.add(fullEntry)
            }
            catch (e: Exception) {
                break
            }
        }

        return entries
    }

    /**
     * Reads the header that follows the magic and the 64 bytes skipped with it, leaving the
     * pointer where extractEntry starts reading content.
     */
    fun readHeader(): LinkedHashMap<String, Any?>? {
        // size -> 4 bytes
        // unknown section -> 8 bytes
        // number of objects -> 4 bytes
        val headerSize = 16

        var headerBytes = ByteArray(headerSize)

        file?.read(headerBytes)

        var headerFormat = "<I8sI"
        // Little-endian: a 4-byte size, 8 unread bytes, a 4-byte object count; the size comes back
        // as a Long, as the cast below relies on.
        val unpackedHeader = StructParser.unpack(headerFormat, bytesToChars(headerBytes))

        val header: LinkedHashMap<String, Any?> = LinkedHashMap()

        header["size"] = unpackedHeader[0]
        header["objects_count"] = unpackedHeader[2]

        // Unknown 11 bytes
        val unknownSection = 11
        var unknownBytes = ByteArray(unknownSection)
        file?.read(unknownBytes)

        // The size also counts the 16-byte and 11-byte parts, e.g. a size of 1027 leaves 1000
        // bytes of entry table. A size under 27 gives a negative length and the allocation below
        // throws.
        val maxheaderBlockLength = (header["size"] as Long).toInt() - headerSize - unknownSection

        if (maxheaderBlockLength > maxBlockSize) {
            return null
        }
        // read the header file blocks (which will include other tree entries too)
        var dataBlocks = ByteArray(maxheaderBlockLength)
        file?.read(dataBlocks)

        // The table goes to a temporary file so readEntries can parse it with RandomAccessFile
        // seeks; extract closes and deletes it afterwards.
        var dataFile = File.createTempFile("enigma", ".data")
        dataFile.writeBytes(dataBlocks)

        header["data"] = RandomAccessFile(dataFile, "r")
        header["dataFile"] = dataFile

        // Skip the 4 bytes that follow the data blocks
        val endMarker = 4
        unknownBytes = ByteArray(endMarker)
        file?.read(unknownBytes)

        return header
    }

    /**
     * Positions the handle on the magic and then past it, returning whether the magic was found.
     */
    fun findMagic(): Boolean {
        // When the address is -1 the seek is skipped and the scan starts at the current position,
        // the file start on a fresh instance.
        val sectionAddress = FileUtils.PEGetSectionAddress(this.filePath, ".enigma1")
        Log.d("EnigmaVB", "Section address = $sectionAddress")
        if (sectionAddress != -1L && file != null) {
            file.seek(sectionAddress)
        }

        val blocks = ArrayList<ByteArray>()
        // One buffer is reused for every read; only its first bytesRead bytes are searched.
        val block = ByteArray(maxBlockSize)
        var hasNext = true
        var bytesRead = file?.read(block) ?: 0

        // Stays null when the first read yields nothing, is -1 after a block without a match, and
        // holds the match offset within the block otherwise.
        var found: Long? = null

        while(hasNext) {
            if (bytesRead > 0) {
                Log.d("EnigmaVB", "Readed a block")
                // Knuth-Morris-Pratt search for the magic pattern in the block
                found = -1L
                if (maxBlockSize != 0) {
                    // prefix[i] is the length of the longest proper prefix of the pattern that
                    // also ends at index i, letting the scan fall back without rereading block
                    // bytes.
                    val prefix = IntArray(magicPattern.size)
                    var matched = 0
                    for (index in 1 until magicPattern.size) {
                        while (matched > 0 && magicPattern[matched] != magicPattern[index]) {
                            matched = prefix[matched - 1]
                        }
                        if (magicPattern[matched] == magicPattern[index]) {
                            matched++
                        }
                        prefix[index] = matched
                    }
                    matched = 0
                    for (index in 0 until bytesRead) {
                        while (matched > 0 && magicPattern[matched] != block[index]) {
                            matched = prefix[matched - 1]
                        }
                        if (magicPattern[matched] == block[index]) {
                            matched++
                        }
                        if (matched == magicPattern.size) {
                            // Offset of the first magic byte in the block: a match completed at
                            // index 103 gives 100.
                            found = index - magicPattern.size + 1L
                            break
                        }
                    }
                }

                if (found == -1.toLong()) {
                    // A full block may end inside the magic, so the next read starts on its last
                    // bytes again.
                    if (bytesRead == block.size) file?.seek(file.filePointer - magicPattern.size + 1)
                    // After a full 8388608-byte block the next read starts 3 bytes before the
                    // block end, so a magic split over the boundary is still seen whole.
                    bytesRead = file?.read(block) ?: 0
                }
                else {
                    hasNext = false
                    // Moving back by bytesRead - found lands on the first magic byte, e.g. a full 8
                    // MB read with a match at 100 moves back 8388508 bytes.
                    val difference = (bytesRead - found!!)
                    // Seek back to where the magic pattern was found
                    file?.seek(file.filePointer - difference)
                }
            }
            else {
                // A read of zero or -1 ends the scan with found unchanged.
                hasNext = false
            }
        }

        if (found != null && found != -1L) {
            Log.d("EnigmaVB", "Magic found at ${file?.filePointer}")
        }
        if (found != null && found != -1L) {
            // Reads 64 bytes from the magic start; readHeader expects the header right after them.
            val section = ByteArray(64)
            file?.read(section) // Skip the magic pattern and the bytes following it
            return true
        }
        return false
    }

    /**
     * Parses one entry's fixed start and its variable-length name, leaving the pointer just after
     * the type byte so readEntryDetails can read the rest. Returns null when fewer than 44 bytes
     * remain, the stream ends before a marker, or the name is empty.
     */
    fun readEntry(file: RandomAccessFile): MutableMap<String, Any?>? {
        /*
         *  The entry name has a variable size, so it is read byte by byte
         *  until one of the end markers is found.
         */
        if (file.filePointer + 44 > file.length()) {
            return null
        }
        // These 3 bytes supply the 2-byte object count and the single char field of the unpack
        // format below.
        var possibleFirstBytes = ByteArray(3)
        file.read(possibleFirstBytes)

        val name = ArrayList<Byte>()
        val lastFourBytes = ArrayList<Byte>()

        var singleByte = ByteArray(1)
        // This byte is read and dropped; it is in neither the name nor the unpacked fields.
        file.read(singleByte) // Single byte

        file.read(singleByte)
        // Read the bytes until the marker
        while(!bytesEqual(lastFourBytes, fileMarker) and !bytesEqual(lastFourBytes, folderMarker)) {
            if (lastFourBytes.size > 3) {
                lastFourBytes.removeAt(0)
            }

            lastFourBytes.add(singleByte[0])
            name.add(singleByte[0])

            if (file.read(singleByte) < 0) return null
        }

        // Remove the last 3 bytes
        name.removeLast()
        name.removeLast()
        name.removeLast()

        // Go back 5 bytes to cover contents
        Log.d("EnigmaVB", "Name size = ${name.size}")

        // Reading X left the pointer one past it, so going back 5 lands on the marker's first
        // byte, and the next four bytes read are the marker itself.
        file.seek(file.filePointer - 5)


        if (name.isEmpty()) {
            return null
        }

        val nameBytes = name.toByteArray()

        var nextFourBytes = ByteArray(4)
        file.read(nextFourBytes)

        val entryContent = ArrayList<Byte>()

        entryContent.addAll(possibleFirstBytes.toList())
        entryContent.addAll(nameBytes.toList())
        entryContent.addAll(nextFourBytes.toList())

        val firstEntryData = entryContent.toByteArray()

        // Layout: 2-byte object count, one char, the name bytes (61 00 00 in the example), three
        // marker zeros, then the type byte. The name keeps the marker's first zero; decodeUTF16LE
        // drops that odd byte and stops at the first NUL, so the example decodes to "a".
        val entryFormat = "<Hc" + nameBytes.size + "s3sB"
        var unpackedEntryData = StructParser.unpack(entryFormat, bytesToChars(firstEntryData))

        var entryData = mutableMapOf<String, Any?>()

        val entryName = decodeUTF16LE(unpackedEntryData[2] as ByteArray).toString(Charset.forName("UTF-8"))

        entryData["name"] = entryName
        entryData["object_counts"] = unpackedEntryData[0]
        entryData["type"] = unpackedEntryData[4]

        return entryData
    }

    /**
     * Reads the fixed-size part after the type byte, 53 bytes for a file and 37 for a folder; any
     * other type throws. readEntries merges the result into the entry.
     */
    fun readEntryDetails(file: RandomAccessFile, entry: Map<String, Any?>?): MutableMap<String, Any?>? {
        if (entry == null) {
            return null
        }
        var entryDetails: MutableMap<String, Any?>? = null
        val entryStructSize: Int
        val entryStruct: String

        if (entry["type"] == fileTypeId) {
            // 2+4+4+3×8+15+4 = 53 bytes; index 1 is the original size, 3 to 5 the three 8-byte
            // times, 6 the 15 reserved bytes and 7 the stored size that extractEntry copies.
            entryStruct = "<2sI4sQQQ15sI"
            entryStructSize = 53
        }
        else if (entry["type"] == folderTypeId) {
            entryStruct = "<37s"
            entryStructSize = 37
        }
        else {
            throw Exception("Unknown file type")
        }

        val entryBytes = ByteArray(entryStructSize)
        file.read(entryBytes)

        if (entry["type"] == fileTypeId && file.filePointer+12 < file.length()) {
            // File entries are followed by 12 more bytes, skipped only when more than 12 remain
            // after the 53.
            file.read(ByteArray(12)) //  skip 12 bytes
        }

        val entryData = StructParser.unpack(entryStruct, bytesToChars(entryBytes))
        entryDetails = mutableMapOf()

        if (entry["type"] == fileTypeId) {
            entryDetails.putAll(mapOf(
                "original_size" to entryData[1],
                "time1" to entryData[3],
                "time2" to entryData[4],
                "time3" to entryData[5],
                "reserved" to entryData[6],
                "stored_size" to entryData[7]
            ))
        }
        else {
            entryDetails.putAll(mapOf(
                "reserved" to entryData[0]
            ))
        }
        return entryDetails
    }

    /**
     * Compares canonical paths, so .. segments are resolved first; the separator suffix keeps a
     * sibling such as out2 from passing as inside out.
     */
    private fun isInside(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath == basePath || targetPath.startsWith(prefix)
    }

    /**
     * Writes one entry below directory. File entries copy stored_size bytes from the archive's
     * current position, so calls must follow table order; folder entries create the directory and
     * then extract their next object_counts entries into it.
     */
    fun extractEntry(directory: String, entry: Map<String, Any?>?) {
        if (entry == null) {
            return
        }

        var entryPath: String? = null

        // This name stands for the target directory itself, so its children land directly in it.
        if ((entry["name"] as String).contentEquals("%DEFAULT FOLDER%")) {
            entryPath = directory
        }
        else {
            entryPath = "$directory${File.separator}${entry["name"]}"
        }

        val file = File(entryPath)

        // Rejects names whose path resolves outside the target; the exception ends the whole
        // extract call with false.
        if (!isInside(File(directory), file)) {
            throw Exception("Entry path outside of target directory: ${entry["name"]}")
        }

        if (entry["type"] == fileTypeId) {
            Log.d("EnigmaVB", "Extracting ${file.path}")
            var extracted = false
            var retries = 0

            // Up to 5 attempts, and only a FileNotFoundException leads to another one; other
            // errors propagate.
            while(!extracted && retries < 5) {
                try {
                    val size = entry["stored_size"] as Long

                    // An existing file is replaced rather than appended to.
                    if (file.exists()) {
                        file.delete()
                    }

                    file.createNewFile()

                    var copied = 0

                    // Copies 8388608-byte chunks while more than that remains, then the rest: a
                    // stored size of 20971520 gives two full chunks and a final 4194304, while
                    // exactly 8388608 gives no loop pass and one final chunk.
                    while(copied+maxBlockSize < size) {
                        copied += maxBlockSize
                        val data = ByteArray(maxBlockSize)
                        this.file?.read(data)
                        file.appendBytes(data)
                    }
                    val data = ByteArray(size.toInt() - copied)
                    this.file?.read(data)
                    file.appendBytes(data)
                    extracted = true
                }
                catch (issue: FileNotFoundException) {
                    extracted = false
                }
                retries += 1
            }
        }
        else {
            if (!file.exists()) {
                file.mkdirs()
            }
            // Children come from the shared iterator; if it runs out early the remaining
            // repetitions do nothing.
            var count = entry["object_counts"] as Int

            repeat(count) {
                // Attempt extracting the next file in the archive if possible
                entryIterator?.let {
                    if (it.hasNext()) {
                        val newEntry = entryIterator?.next()
                        // Children go under this folder's path, which for the default folder is
                        // the target directory.
                        this.extractEntry(entryPath, newEntry)
                    }
                }

            }
        }
    }
}
