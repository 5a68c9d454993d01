// Stand-in for an R8-merged class of Kotlin's string functions, as the app calls them:
// d0 = isBlank, i0 = startsWith, g0 = replace (all occurrences, case-sensitive), a0 = equals
// ignoring case.
package kotlin.text;

public final class s_2 {
    private s_2() {
    }

    public static boolean d0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean i0(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static String g0(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static boolean a0(String first, String second) {
        return StringsKt.equals(first, second, true);
    }
}
