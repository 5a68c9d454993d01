// Stand-in for an R8-merged helper class of kotlin.text: contains (k0) and removePrefix (x0, prefix
// first), as the app calls them.
package kotlin.text;

public final class t_2 {
    private t_2() {
    }

    public static boolean k0(CharSequence text, CharSequence part) {
        return StringsKt.contains(text, part, false);
    }

    public static String x0(String prefix, String text) {
        return StringsKt.removePrefix(text, prefix);
    }
}
