// Stand-in for Kotlin's exception helpers as the app calls them: e = stackTraceToString.
package kotlin;

public final class h_2 {
    private h_2() {
    }

    public static String e(Throwable throwable) {
        return ExceptionsKt.stackTraceToString(throwable);
    }
}
