// Stand-in for Play services' Preconditions (not served here): notNull throws on null.
package util;

public final class Checks {
    private Checks() {
    }

    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
