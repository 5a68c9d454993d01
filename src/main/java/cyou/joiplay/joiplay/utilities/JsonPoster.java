package cyou.joiplay.joiplay.utilities;

import com.google.android.play.core.assetpacks.h0_2;

import java.util.regex.Pattern;

import okhttp3.c0_2;
import okhttp3.e0_2;
import okhttp3.g0_2;
import okhttp3.j0_2;
import okhttp3.l0_2;

import org.json.JSONObject;

public abstract class JsonPoster {
    public static final c0_2 jsonMediaType;

    static {
        Pattern pattern = c0_2.c;
        jsonMediaType = okhttp3.v_2.h("application/json; charset=utf-8");
    }

    /**
     * Posts json as the request body and returns the response body text. Every failure gives null:
     * building or sending throws, the p() check fails, the body is missing, or reading throws.
     */
    public static String postJson(e0_2 client, String url, JSONObject json) {
        h0_2.j(client, "<this>");
        h0_2.j(url, "url");
        j0_2 response;
        try {
            // Indents four spaces per level. A null json throws here and also ends in null.
            String s = json.toString(4);
            h0_2.i(s, "toString(...)");
            okhttp3.h0_2 body = okhttp3.v_2.e(s, jsonMediaType);
            g0_2 builder = new g0_2();
            builder.e(url);
            builder.d("POST", body);
            e2.a_2 request = builder.a();
            response = new okhttp3.internal.connection.i_2(client, request, false).e();
        } catch (Exception ignored) {
            return null;
        }
        String result = null;
        try {
            if (response.p()) {
                l0_2 responseBody = response.B;
                if (responseBody != null) {
                    result = responseBody.N();
                }
            }
        } catch (Throwable e) {
            try {
                a3.a_2.P(response, e);
                // Only an Exception becomes null here. An Error rethrown by this line leaves the
                // method.
                throw e;
            } catch (Exception ignored) {
                return null;
            }
        }
        try {
            a3.a_2.P(response, null);
            return result;
        } catch (Exception ignored) {
            return null;
        }
    }
}
