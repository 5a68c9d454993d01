/*
 * Declares an empty abstract class with no members or behavior.
 */
package cyou.joiplay.joiplay.httpd;

public abstract class HttpEnumEntriesKt {
}
