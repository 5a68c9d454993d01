/*
 * Shows a failure dialog on the activity's translatedActivity: kind 0 uses the backup title and
 * message, and every other kind uses the restore title and message.
 */
package cyou.joiplay.joiplay.activities

import cyou.joiplay.joiplay.R
import com.afollestad.materialdialogs.MaterialDialog

class BackupRestoreFailureTask(val activity: MainActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val dialog = MaterialDialog(activity.translatedActivity)
                dialog.title(R.string.backup)
                dialog.message(R.string.backup_failure)
                dialog.show()
            }
            else -> {
                val dialog = MaterialDialog(activity.translatedActivity)
                dialog.title(R.string.restore)
                dialog.message(R.string.restore_failure)
                dialog.show()
            }
        }
    }
}
