// Stand-in for Kotlin's Charsets as the app names it: a = UTF-8.
package kotlin.text;

import java.nio.charset.Charset;

public final class c_2 {
    public static final Charset a = Charsets.UTF_8;

    private c_2() {
    }
}
