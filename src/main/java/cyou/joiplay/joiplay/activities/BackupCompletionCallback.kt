package cyou.joiplay.joiplay.activities

import android.util.Log
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref
import net.lingala.zip4j.ZipFile

/**
 * Callback invoked when the backup coroutine has completed.  It
 * dismisses the progress dialog, removes any temporary nested
 * archives and displays a success or failure dialog depending on
 * whether an exception occurred.
 */
internal class BackupCompletionCallback(
    private val progDialog: MaterialDialog,
    private val cacheArchive: Ref.ObjectRef<ZipFile>,
    private val filesArchive: Ref.ObjectRef<ZipFile>,
    private val externalFilesArchive: Ref.ObjectRef<ZipFile>,
    private val activity: MainActivity,
    private val backupArchive: Ref.ObjectRef<ZipFile>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Dismissed first so the progress dialog closes on every outcome.
        progDialog.dismiss()
        // Attempt to delete temporary archives
        try {
            cacheArchive.element?.file?.delete()
            filesArchive.element?.file?.delete()
            externalFilesArchive.element?.file?.delete()
        } catch (e: Exception) {
            AppUtils.logMessage(Log.getStackTraceString(e))
        }
        // A null cause means createBackupArchives returned normally; cancellation also arrives as
        // a non-null cause and is reported as a failure.
        if (cause == null) {
            activity.runOnUiThread(DialogActionTask(activity, backupArchive, 0))
        } else {
            AppUtils.logMessage(Log.getStackTraceString(cause))
            activity.runOnUiThread(MainActivityRunnable(activity, 1))
        }
    }

    companion object {
        /**
         * Shows the dialog reporting that the backup failed.
         */
        fun showBackupFailure(activity: MainActivity) {
            // Built on translatedActivity so the dialog uses its strings.
            MaterialDialog(activity.translatedActivity).apply {
                title(R.string.backup)
                message(R.string.backup_failure)
                show()
            }
        }

        /**
         * Shows the dialog reporting that the backup succeeded, with
         * the path of the created backup archive.
         */
        fun showBackupSuccess(activity: MainActivity, backupArchive: Ref.ObjectRef<ZipFile>) {
            MaterialDialog(activity.translatedActivity).apply {
                title(R.string.backup)
                message(
                    text = activity.translatedActivity.getString(
                        R.string.backup_success,
                        backupArchive.element!!.file.absolutePath,
                    )
                )
                show()
            }
        }
    }
}
