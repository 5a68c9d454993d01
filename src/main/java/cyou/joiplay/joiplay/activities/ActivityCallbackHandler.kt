/*
 * Routes activity results and toolbar menu clicks for two hosts, choosing the behaviour by the
 * kind fixed at construction or by the clicked item id. Kind 0 handles a map of permission grants.
 * When every grant is true it sets up storage, and otherwise it asks for storage permission again.
 * Any other kind treats the result as one boolean, and a refusal is recorded in the saved
 * settings. Result handling expects a MainActivity host, while menu clicks expect a
 * FileManagerActivity.
 */
package cyou.joiplay.joiplay.activities

import cyou.joiplay.joiplay.options.toPrimitiveData
import cyou.joiplay.commons.models.PrimitiveData
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.input.input
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.file.JoiFile
import cyou.joiplay.joiplay.models.SettingsFactory
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.serialization.json.JsonPrimitive

/**
 * The host is cast to MainActivity or FileManagerActivity depending on which callback runs, so an
 * instance must only be registered for a role its host supports; any other host throws
 * ClassCastException.
 */
class ActivityCallbackHandler(
    val host: AppCompatActivity,
    val kind: Int
) :
    ActivityResultCallback<Any>, Toolbar.OnMenuItemClickListener {
    override fun onActivityResult(result: Any) {
        when (kind) {
            0 -> {
                val activity = host as MainActivity
                val results = result as Map<*, *>
                // Each map value is cast to Boolean; an empty map counts as all granted, because
                // all over no elements is true.
                if (results.values.all { it as Boolean }) {
                    // From Android 11 (API 30), storage is set up only when
                    // isExternalStorageManager is also true; otherwise a MainActivityRunnable with
                    // code 8 runs on the UI thread.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            MainActivity.setupStorage()
                        } else {
                            activity.runOnUiThread(MainActivityRunnable(activity, 8))
                        }
                    } else {
                        MainActivity.setupStorage()
                    }
                } else {
                    // Any denied permission explains and asks for storage again.
                    activity.requestStoragePermission()
                }
            }

            else -> {
                val activity = host as MainActivity
                val allowed = result as Boolean
                if (!allowed) {
                    val settings: Settings = activity.settings
                    // The flag is saved at once, so the choice lasts across launches; a granted
                    // result changes nothing.
                    settings.app["hideNotificationPermissionDialog"] =
                        true.toPrimitiveData()
                    SettingsFactory.save(settings, null)
                }
            }
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val activity = host as FileManagerActivity
        when (menuItem.itemId) {
            R.id.fileManagerClose -> {
                activity.finish()
                activity.startActivity(Intent(activity, MainActivity::class.java))
                return true
            }

            R.id.fileManagerImport -> {
                // Both handlers are set on the shared joiFile before openFile runs, so the
                // picker's outcome reaches them.
                activity.joiFile.onFileFailure = LogFailedUriAction
                activity.joiFile.onFileSuccess = CopyUriHandler(activity)
                JoiFile.openFile(activity.joiFile)
                return true
            }

            R.id.fileManagerNewFolder -> {
                val dialog = MaterialDialog(activity)
                dialog.message(R.string.folder_name)
                // The typed name goes to CreateFolderHandler; this dialog only asks for the name
                // and shows the create button.
                dialog.input(callback = CreateFolderHandler(activity))
                dialog.positiveButton(R.string.create)
                dialog.show()
                return true
            }

            else -> return false
        }
    }
}
