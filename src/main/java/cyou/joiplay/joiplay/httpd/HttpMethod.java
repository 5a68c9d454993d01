/*
 * Lists the HTTP request methods and exposes them as a Kotlin EnumEntries list built once from
 * values().
 */
package cyou.joiplay.joiplay.httpd;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    OPTIONS,
    HEAD,
    TRACE,
    CONNECT,
    PATCH;

    /**
     * Built once when the class loads, so getEntries returns the same list on every call.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
