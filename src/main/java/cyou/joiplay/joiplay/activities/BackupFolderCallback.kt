package cyou.joiplay.joiplay.activities

import android.widget.TextView
import cyou.joiplay.joiplay.R
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters

/**
 * Callback invoked after the user has selected a folder in which to
 * save the backup file.  Responsible for showing a progress dialog
 * and launching a coroutine to create the archives.  When the
 * coroutine finishes, [BackupCompletionCallback] presents a success
 * or failure dialog.
 */
internal class BackupFolderCallback(
    private val progText: TextView,
    private val activity: MainActivity,
    private val progDialog: MaterialDialog,
    private val password: CharArray,
    private val folderParams: ZipParameters,
    private val nestedArchiveParams: ZipParameters,
) : Function2<MaterialDialog, File, Unit> {
    override fun invoke(dialog: MaterialDialog, file: File) {
        progText.text = activity.translatedActivity.getString(R.string.backup_creating)
        progDialog.show()
        // Each run gets fresh refs. The worker and the completion callback share them, and the
        // callback sees whatever was assigned before a failure.
        val backupArchive = Ref.ObjectRef<ZipFile>()
        val cacheArchive = Ref.ObjectRef<ZipFile>()
        val filesArchive = Ref.ObjectRef<ZipFile>()
        val externalFilesArchive = Ref.ObjectRef<ZipFile>()
        // Archive writing runs on Dispatchers.IO, off the UI thread. BackupRestoreExceptionHandler
        // receives exceptions thrown by the job.
        CoroutineScope(Dispatchers.IO).launch(BackupRestoreExceptionHandler(activity, 0)) {
            activity.createBackupArchives(backupArchive, file, password, cacheArchive, filesArchive, externalFilesArchive, folderParams, nestedArchiveParams)
        }
            .invokeOnCompletion(
                BackupCompletionCallback(
                    progDialog,
                    cacheArchive,
                    filesArchive,
                    externalFilesArchive,
                    activity,
                    backupArchive,
                )
            )
    }
}
