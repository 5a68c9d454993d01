package cyou.joiplay.joiplay.activities

import cyou.joiplay.joiplay.JoiPlay
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters

/**
 * Creates and populates backup archives for the current application
 * state.  A top‑level backup archive (bf) contains three nested
 * archives: cache.joiback (cf), ff.joiback (ff) and eff.joiback (eff).
 *
 * @param bf an Ref.ObjectRef holding the main backup archive; created here
 * @param file directory chosen by the user where the archives will be written
 * @param zPass password protecting the backup
 * @param cf Ref.ObjectRef to hold the cache archive
 * @param ff Ref.ObjectRef to hold the files archive
 * @param eff Ref.ObjectRef to hold the external files archive
 * @param zParams parameters used for the nested archives
 * @param zParamsE parameters used when storing the nested archives in the main archive
 */
internal fun MainActivity.createBackupArchives(
    bf: Ref.ObjectRef<ZipFile>,
    file: File,
    zPass: CharArray,
    cf: Ref.ObjectRef<ZipFile>,
    ff: Ref.ObjectRef<ZipFile>,
    eff: Ref.ObjectRef<ZipFile>,
    zParams: ZipParameters,
    zParamsE: ZipParameters,
) {
    // Compute a timestamped filename for the backup archive using a local format
    val format = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
    // The name has one-second resolution, so two backups started in the same second into the same
    // folder get the same archive name.
    val dateString = format.format(Date()) + ".joiback"
    val sep = File.separator
    // Only the outer archive is given zPass; the nested archives below are created without a
    // password.
    bf.element = ZipFile(file.absolutePath + sep + dateString, zPass)
    // Create nested zip files for the cache, internal files and external
    // storage and store them temporarily on disk
    cf.element = ZipFile(file.absolutePath + sep + "cache.joiback")
    ff.element = ZipFile(file.absolutePath + sep + "ff.joiback")
    eff.element = ZipFile(file.absolutePath + sep + "eff.joiback")
    // Populate nested archives with the corresponding folders
    cf.element!!.addFolder(this.cacheDir, zParams)
    ff.element!!.addFolder(this.filesDir, zParams)
    eff.element!!.addFolder(JoiPlay.externalFilesDir, zParams)
    // Add the nested archives into the main backup archive
    bf.element!!.addFile(cf.element!!.file, zParamsE)
    bf.element!!.addFile(ff.element!!.file, zParamsE)
    bf.element!!.addFile(eff.element!!.file, zParamsE)
}
