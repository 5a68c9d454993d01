/*
 * Mutable holder that pairs a zip4j ZipFile with its Manifest. Both fields start null.
 */
package cyou.joiplay.joiplay.installer;

import net.lingala.zip4j.ZipFile;

public final class InstallSource {
    public ZipFile zipFile;
    public Manifest manifest;
}
