/*
 * Abstract base for records read from a ByteReader: static helpers build 32-bit ints from four
 * bytes, setHeader stores tag, offset and size, and subclasses implement read.
 */
package app.parse;

import app.compat.ByteReader;

import java.util.ArrayList;

public abstract class BinaryRecord {

    public static int readIntLittleEndian(ByteReader byteReader) {
        // Java evaluates the operands left to right, so the first byte read lands in the lowest
        // eight bits.
        return (byteReader.readByte() << 0) +
                (byteReader.readByte() << 8) +
                (byteReader.readByte() << 16) +
                (byteReader.readByte() << 24);
    }

    public static int readIntBigEndian(ByteReader byteReader) {
        return (byteReader.readByte() << 24) +
                (byteReader.readByte() << 16) +
                (byteReader.readByte() << 8) +
                (byteReader.readByte() << 0);
    }

    public char tag;

    public int offset;

    public int size;

    public final void setHeader(char tag, int offset, int size) {
        this.tag = tag;
        this.offset = offset;
        this.size = size;
    }

    abstract public void read(ByteReader byteReader, int size, ArrayList results);
}
