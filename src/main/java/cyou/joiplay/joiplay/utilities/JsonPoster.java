/*
 * Sends a JSONObject as a POST request with OkHttp and returns the reply text. Every error is
 * folded into null, so callers only have to check one value.
 */
package cyou.joiplay.joiplay.utilities;

import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class JsonPoster {
    public static final MediaType jsonMediaType;

    static {
        jsonMediaType = MediaType.get("application/json; charset=utf-8");
    }

    /**
     * Posts json as the request body and returns the response body text. Every failure gives null:
     * building or sending throws, the response is not successful, the body is missing, or reading throws.
     */
    public static String postJson(OkHttpClient client, String url, JSONObject json) {
        Intrinsics.checkNotNullParameter(client, "<this>");
        Intrinsics.checkNotNullParameter(url, "url");
        Response response;
        try {
            // An indent of 4 pretty-prints the body; a null json throws here and is caught, giving
            // null.
            String text = json.toString(4);
            Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
            RequestBody body = RequestBody.create(text, jsonMediaType);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.method("POST", body);
            Request request = builder.build();
            // execute() is synchronous and blocks the calling thread, so on Android this must not
            // run on the main thread.
            response = client.newCall(request).execute();
        } catch (Exception ignored) {
            return null;
        }
        // Stays null for a non-2xx status or a missing body, and the final block then returns that
        // null.
        String result = null;
        try {
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    result = responseBody.string();
                }
            }
        } catch (Throwable e) {
            // The response is closed before the rethrow. Only an Exception is caught here, so an
            // Error such as OutOfMemoryError still propagates to the caller.
            try {
                response.close();
                throw e;
            } catch (Exception ignored) {
                return null;
            }
        }
        // The response is closed on the normal path too; if close throws, the text already read is
        // dropped and null is returned.
        try {
            response.close();
            return result;
        } catch (Exception ignored) {
            return null;
        }
    }
}
