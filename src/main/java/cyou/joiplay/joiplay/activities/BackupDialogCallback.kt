package cyou.joiplay.joiplay.activities

import android.widget.TextView
import cyou.joiplay.joiplay.R
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.files.folderChooser
import net.lingala.zip4j.model.ZipParameters

/**
 * Callback that shows the backup dialog using the localized activity of
 * the MainActivity and wires a folder chooser into it, delegating the
 * actual archive creation to [BackupFolderCallback].
 */
internal class BackupDialogCallback(
    private val activity: MainActivity,
    private val progText: TextView,
    private val progDialog: MaterialDialog,
    private val password: CharArray,
    private val folderParams: ZipParameters,
    private val nestedArchiveParams: ZipParameters,
) : Function1<MaterialDialog, Unit> {
    override fun invoke(it: MaterialDialog) {
        // Dialog strings come from translatedActivity, while the folder chooser is given the
        // activity itself.
        val contextActivity = activity.translatedActivity
        MaterialDialog(contextActivity).apply {
            title(R.string.backup)
            message(R.string.backup_msg)
            // With allowFolderCreation the user can create a new target folder; the selected
            // directory is passed to BackupFolderCallback, which starts the backup.
            folderChooser(
                activity,
                allowFolderCreation = true,
                selection = BackupFolderCallback(
                    progText,
                    activity,
                    progDialog,
                    password,
                    folderParams,
                    nestedArchiveParams,
                ),
            )
            show()
        }
    }
}
