/*
 * Empty type; JoiFile exposes one shared instance as Companion.
 */
package cyou.joiplay.joiplay.file;

public final class JoiFileCompanion {
}
