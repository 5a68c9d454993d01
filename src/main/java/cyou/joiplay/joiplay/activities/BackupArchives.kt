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
 * state.  A top‑level backup archive contains three nested
 * archives: cache.joiback, ff.joiback and eff.joiback.
 *
 * @param backupArchive an Ref.ObjectRef holding the main backup archive; created here
 * @param file directory chosen by the user where the archives will be written
 * @param password password protecting the backup
 * @param cacheArchive Ref.ObjectRef to hold the cache archive
 * @param filesArchive Ref.ObjectRef to hold the files archive
 * @param externalFilesArchive Ref.ObjectRef to hold the external files archive
 * @param folderParams parameters used for the nested archives
 * @param nestedArchiveParams parameters used when storing the nested archives in the main archive
 */
internal fun MainActivity.createBackupArchives(
    backupArchive: Ref.ObjectRef<ZipFile>,
    file: File,
    password: CharArray,
    cacheArchive: Ref.ObjectRef<ZipFile>,
    filesArchive: Ref.ObjectRef<ZipFile>,
    externalFilesArchive: Ref.ObjectRef<ZipFile>,
    folderParams: ZipParameters,
    nestedArchiveParams: ZipParameters,
) {
    // Compute a timestamped filename for the backup archive using a local format
    val format = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
    // The name has one-second resolution, so two backups started in the same second into the same
    // folder get the same archive name.
    val dateString = format.format(Date()) + ".joiback"
    val sep = File.separator
    // Only the outer archive is given the password; the nested archives below are created without a
    // password.
    backupArchive.element = ZipFile(file.absolutePath + sep + dateString, password)
    // Create nested zip files for the cache, internal files and external
    // storage and store them temporarily on disk
    cacheArchive.element = ZipFile(file.absolutePath + sep + "cache.joiback")
    filesArchive.element = ZipFile(file.absolutePath + sep + "ff.joiback")
    externalFilesArchive.element = ZipFile(file.absolutePath + sep + "eff.joiback")
    // Populate nested archives with the corresponding folders
    cacheArchive.element!!.addFolder(this.cacheDir, folderParams)
    filesArchive.element!!.addFolder(this.filesDir, folderParams)
    externalFilesArchive.element!!.addFolder(JoiPlay.externalFilesDir, folderParams)
    // Add the nested archives into the main backup archive
    backupArchive.element!!.addFile(cacheArchive.element!!.file, nestedArchiveParams)
    backupArchive.element!!.addFile(filesArchive.element!!.file, nestedArchiveParams)
    backupArchive.element!!.addFile(externalFilesArchive.element!!.file, nestedArchiveParams)
}
