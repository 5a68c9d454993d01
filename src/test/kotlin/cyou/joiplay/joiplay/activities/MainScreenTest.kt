/*
 * Robolectric tests for MainActivity's main screen: the toolbar menu, the layout and settings
 * switches, the notification permission prompt, adding a game with scoped storage, opening an swf,
 * backup and restore, and the about dialog. Most checks read saved settings back through
 * SettingsFactory.load, or look at the intents started by the activity through its shadow. idle
 * runs the main looper with short sleeps so work from other threads can post back, and waitFor
 * repeats it until a condition holds.
 */
package cyou.joiplay.joiplay.activities

import cyou.joiplay.joiplay.options.toPrimitiveData
import cyou.joiplay.commons.models.PrimitiveData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.fragments.LauncherFragment
import cyou.joiplay.joiplay.fragments.SettingsFragment
import cyou.joiplay.joiplay.models.SettingsFactory
import java.io.File
import java.nio.file.Files
import net.lingala.zip4j.model.ZipParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Five rounds with 20 ms sleeps, so results posted from other threads shortly after one idle
     * are run by the next.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    private fun start(intent: Intent? = null): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun waitFor(check: () -> Boolean) {
        // Gives up without failing after 200 rounds; the assertion that follows reports any miss.
        repeat(200) { if (check()) return; idle() }
    }

    @Test
    fun mainScreenShowsLauncherMenuAndSettingsBackToLauncher() {
        val activity = start()
        assertEquals(activity.getString(R.string.appName), activity.toolbar.title)
        assertTrue(MainActivity.findCurrentFragment(activity.supportFragmentManager) is LauncherFragment)
        val menu = activity.toolbar.menu
        // The menu must list exactly these twelve titles, in this order.
        assertEquals(listOf(R.string.add_game, R.string.import_archive, R.string.import_rga, R.string.install_package, R.string.filter,
            R.string.layout, R.string.settings, R.string.games_hub, R.string.translator, R.string.backup, R.string.restore, R.string.about).map { activity.getString(it) },
            (0 until menu.size()).map { menu.getItem(it).title.toString() })
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menuLayoutList))
        // Choosing the list layout is saved as layoutMode List; the value is read back from
        // storage, not from memory.
        waitFor { SettingsFactory.load().app["layoutMode"]?.stringValue == "List" }
        assertEquals("List", SettingsFactory.load().app["layoutMode"]!!.stringValue)
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menuSettings))
        idle()
        assertTrue(MainActivity.findCurrentFragment(activity.supportFragmentManager) is SettingsFragment)
        // Back from SettingsFragment returns to LauncherFragment instead of finishing the
        // activity.
        activity.onBackPressed()
        idle()
        assertTrue(MainActivity.findCurrentFragment(activity.supportFragmentManager) is LauncherFragment)
    }

    @Test
    fun optionsMenuOpensTheHubAndTheTranslator() {
        val activity = start()
        // Drains the intents started during launch, so nextStartedActivity below returns only the
        // one the menu item starts.
        while (shadowOf(activity).nextStartedActivity != null) Unit
        for ((item, screen) in listOf(R.id.menuHub to cyou.joiplay.joiplay.hub.HubActivity::class.java, R.id.menuTranslator to TranslatorActivity::class.java)) {
            activity.toolbar.menu.performIdentifierAction(item, 0)
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun notificationPermissionIsAskedUntilRefused() {
        val notifications = "android.permission.POST_NOTIFICATIONS"
        // Drains every started intent and checks that none opens the all-files access settings
        // screen.
        fun opensNoSettings(activity: MainActivity) = assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }
            .none { it.action == android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION })
        val activity = start()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(notifications), asked.requestedPermissions.toList())
        opensNoSettings(activity)
        // Denying the permission sets hideNotificationPermissionDialog, which the second start
        // below depends on.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        assertEquals(true, SettingsFactory.load().app["hideNotificationPermissionDialog"]!!.booleanValue)

        // The in-memory settings are reloaded from storage so the second MainActivity sees the
        // saved flag.
        JoiPlay.settings = SettingsFactory.load()
        val next = start()
        // On the second start no permission is requested at all, and still no settings screen
        // opens.
        assertEquals(null, shadowOf(next).lastRequestedPermission)
        opensNoSettings(next)
    }

    @Test
    fun addGameWithScopedStoragePicksAFolder() {
        // scopedstorage is set before start so MainActivity reads it; adding a game then asks the
        // folder tree picker.
        JoiPlay.settings.app["scopedstorage"] = true.toPrimitiveData()
        val activity = start()
        while (shadowOf(activity).nextStartedActivity != null) Unit
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menuAddGame))
        idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(com.afollestad.materialdialogs.WhichButton.POSITIVE).performClick()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun openWithSwfLaunchesItAsFlashGame() {
        // Only the .swf file name and a short content are given; no real movie is needed.
        val swf = File(Files.createTempDirectory("swf").toFile(), "Movie.swf").apply { writeText("FWS") }
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.fromFile(swf)))
        var launch: Intent? = null
        // Once found, the launch intent is kept, because nextStartedActivity removes what it
        // returns; the wait goes on until the activity is also finishing.
        waitFor { launch = launch ?: generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_MAIN }; launch != null && activity.isFinishing }
        assertEquals("cyou.joiplay.ruffle", launch!!.`package`)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backupThenRestorePutsTheSettingsBack() {
        val activity = start()
        // language is saved as de before the backup, so the restored value can be told apart from
        // the default.
        SettingsFactory.save(JoiPlay.settings.apply { app["language"] = "de".toPrimitiveData() }, null)
        val folder = Files.createTempDirectory("backup").toFile()
        val progress = MaterialDialog(activity).customView(R.layout.dialog_progress)
        val text = progress.view.findViewById<TextView>(R.id.dialogProgressText)
        // The callback is invoked directly with folder, as a picker would call it, with an empty
        // CharArray and default ZipParameters.
        BackupFolderCallback(text, activity, progress, CharArray(0), ZipParameters(), ZipParameters()).invoke(progress, folder)
        // The completion callback closes the progress once the backup job has ended.
        waitFor { !progress.isShowing }
        // Exactly one file with the joiback extension must have been written into the folder.
        val backup = folder.listFiles()!!.single { it.extension == "joiback" }

        // With settings.json deleted, a later load falls back to defaults unless the restore
        // brings the saved file back.
        File(activity.filesDir, "settings.json").delete()
        activity.restoreBackup(backup)
        assertEquals("de", SettingsFactory.load().app["language"]!!.stringValue)
    }

    @Test
    fun aboutLinksOpenAndEachStartWritesAFreshLog() {
        // A log from an earlier run is planted so the test can see that the log is replaced, not
        // appended to.
        val log = File(JoiPlay.externalFilesDir, "logs/JoiPlay.txt").apply { parentFile!!.mkdirs(); writeText("old run\n") }
        val activity = start()
        // The new log's header marks that logging for this start has begun.
        waitFor { log.readText().contains("JoiPlay Log File") }
        assertTrue(!log.readText().contains("old run"))

        activity.onOptionsItemSelected(RoboMenuItem(R.id.menuAbout))
        idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.view.findViewById<View>(R.id.aboutWebsite).performClick()
        // The website entry starts an activity whose data is the site address.
        assertEquals(Uri.parse("https://site.example"), shadowOf(activity).nextStartedActivity.data)
    }
}
