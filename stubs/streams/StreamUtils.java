// Stand-in for an R8-merged helper class: kotlin.io's InputStream.readBytes, under the names the
// app calls (readBytes, readAllBytes), and copyTo (copyStream). Streams are left open.
package streams;

import java.io.InputStream;
import kotlin.io.ByteStreamsKt;

public final class StreamUtils {
    private StreamUtils() {
    }

    public static byte[] readBytes(InputStream input) {
        return ByteStreamsKt.readBytes(input);
    }

    /** InputStream.copyTo(out, bufferSize); both streams stay open. */
    public static long copyStream(InputStream input, java.io.OutputStream output, int bufferSize) {
        return ByteStreamsKt.copyTo(input, output, bufferSize);
    }

    public static byte[] readAllBytes(InputStream input) {
        return ByteStreamsKt.readBytes(input);
    }
}
