/*
 * Holds a set of characters as a 128-entry flag table for ASCII plus a string of any other code
 * points. Membership tests for ASCII are then a single array read, and other characters fall back
 * to a string search. The constructor fills both parts once, and contains, containsIn and excludes
 * only read them.
 */
package app.scanner;

import java.util.Arrays;

public final class CharSet {

    /**
     * Built from an empty string, so contains is false for every character, and the same holds for
     * each EMPTY_ constant.
     */
    public static final CharSet EMPTY_A = new CharSet("");

    public static final CharSet EMPTY_B = new CharSet("");

    public static final CharSet EMPTY_C = new CharSet("");

    /**
     * Holds the 26 lowercase and 26 uppercase letters, the ten digits, '-' and '_', all ASCII, so
     * hasNonAscii stays false.
     */
    public static final CharSet URL_SAFE_BASE64 = new CharSet(
            "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-_");

    public static final CharSet EMPTY_D = new CharSet("");

    public static final CharSet EMPTY_E = new CharSet("");

    public static final CharSet EMPTY_F = new CharSet("");

    public final boolean[] asciiBits;
    public boolean hasNonAscii;
    /**
     * Stays null when no character was 0x80 or above; contains reads it only after checking
     * hasNonAscii.
     */
    public String nonAsciiChars;

    public CharSet(String str) {
        asciiBits = new boolean[0x80]; // Indices 0x00 to 0x7F
        Arrays.fill(asciiBits, Boolean.FALSE);
        hasNonAscii = false;
        StringBuilder nonAsciiStr = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            int codePoint = str.codePointAt(i);
            if (codePoint < 0x80) {
                asciiBits[codePoint] = true;
            } else {
                nonAsciiStr.appendCodePoint(codePoint);
            }
        }
        if (nonAsciiStr.length() > 0) {
            hasNonAscii = true;
            nonAsciiChars = nonAsciiStr.toString();
        }
    }

    /**
     * Does this CharSet contain the given character?
     */
    public final boolean contains(int c) {
        // For example 'a' (0x61) reads asciiBits[0x61], while a character such as 0xE9 is searched
        // for in nonAsciiChars.
        return c < 0x80 ? asciiBits[c] : hasNonAscii && nonAsciiChars.indexOf(c) != -1;
    }

    /**
     * Is the given character in this CharSet or in the given string?
     */
    public final boolean containsIn(int c, String s) {
        return contains(c) || s.indexOf(c) != -1;
    }

    /**
     * Does this CharSet not contain the given character?
     */
    public final boolean excludes(int c) {
        return !contains(c);
    }
}
