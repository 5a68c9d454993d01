// Stand-in for an R8-merged helper class: kotlin.io's InputStream.readBytes, under the names the
// app calls (readBytes, readAllBytes). Reads the rest of the stream and leaves it open.
package streams;

import java.io.InputStream;
import kotlin.io.ByteStreamsKt;

public final class StreamUtils {
    private StreamUtils() {
    }

    public static byte[] readBytes(InputStream input) {
        return ByteStreamsKt.readBytes(input);
    }

    public static byte[] readAllBytes(InputStream input) {
        return ByteStreamsKt.readBytes(input);
    }
}
