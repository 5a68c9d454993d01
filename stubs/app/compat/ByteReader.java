// Stand-in for the byte source of an R8-merged library record reader (BinaryRecord): readByte
// gives the next byte of the stream, 0-255.
package app.compat;

public interface ByteReader {
    int readByte();
}
