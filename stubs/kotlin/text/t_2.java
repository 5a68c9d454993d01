// Stand-in for an R8-merged class of Kotlin's string functions, as the app calls them:
// k0 = contains, x0(prefix, text) = text without that prefix.
package kotlin.text;

public final class t_2 {
    private t_2() {
    }

    public static boolean k0(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    public static String x0(String prefix, String text) {
        return StringsKt.removePrefix(text, prefix);
    }
}
