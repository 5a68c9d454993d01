// Stand-in for Firebase's JSON value writer (not served here): writes each added value as JSON
// (maps, lists, arrays and plain values, through org.json) to jsonWriter.
package json;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import org.json.JSONObject;

public final class JsonValueWriter {
    public final Writer jsonWriter;

    /**
     * Encoders and ignoreNullValues are dropped here; Firebase's writer encodes through them.
     */
    public JsonValueWriter(Writer writer, Map<Class<?>, Object> objectEncoders, Map<Class<?>, Object> valueEncoders,
            Object fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = writer;
    }

    public JsonValueWriter add(Object value) throws IOException {
        jsonWriter.write(String.valueOf(JSONObject.wrap(value)));
        return this;
    }

    public void finish() throws IOException {
        jsonWriter.flush();
    }
}
