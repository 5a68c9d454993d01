/*
 * unpack first turns the chars into bytes, then walks the format with a regex, keeping one read
 * position that number, c, s and x all advance. The leading byte-order character matches nothing
 * in the regex and is skipped. Any first character other than > or ! means little-endian.
 */
package struct

/**
 * Python's struct.unpack for the codes that EnigmaVB reads. The format starts with its byte order
 * ("<" little-endian, ">" or "!" big-endian), then codes with optional counts: B and H give Int,
 * I and Q give Long, c gives one byte and Ns N bytes (as ByteArray), x skips a byte. Each char
 * holds one byte; sign-extended ones are masked back to 0..255.
 */
object StructParser {
    fun unpack(format: String, data: CharArray): List<Any> {
        val bytes = ByteArray(data.size) { (data[it].code and 0xFF).toByte() }
        val bigEndian = format.startsWith(">") || format.startsWith("!")
        val values = ArrayList<Any>()
        var position = 0
        fun number(size: Int): Long {
            var value = 0L
            for (i in 0 until size) {
                val byte = bytes[position + i].toLong() and 0xFF
                // For the bytes 34 12, little-endian gives 0x1234 = 4660 and big-endian gives
                // 0x3412 = 13364.
                value = if (bigEndian) (value shl 8) or byte else value or (byte shl (8 * i))
            }
            position += size
            return value
        }
        for (match in Regex("(\\d*)([xcsBHIQ])").findAll(format)) {
            // A missing count means 1; "4s" yields one 4-byte array, while "4B" yields four Ints.
            val count = match.groupValues[1].ifEmpty { "1" }.toInt()
            when (val code = match.groupValues[2][0]) {
                's' -> values.add(bytes.copyOfRange(position, position + count)).also { position += count }
                'x' -> position += count
                else -> repeat(count) {
                    values.add(when (code) {
                        'c' -> bytes.copyOfRange(position, ++position)
                        'B' -> number(1).toInt()
                        'H' -> number(2).toInt()
                        'I' -> number(4)
                        else -> number(8)
                    })
                }
            }
        }
        return values
    }
}
