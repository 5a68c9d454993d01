/*
 * Runs UpdateService against the endpoint's version.json, patches.json and a local gamedb.json. A
 * plugin whose listed versionInt is higher than its installed versionCode must start
 * UpdateActivity with the JSON of an UpdateService.Update. The patch list must be stored as
 * JoiPlay/patches.json. A newer game version must be notified once, and the notified entry is
 * written to update-ignore.json. A second run then sees that entry and must not notify again.
 */
package cyou.joiplay.joiplay.services

import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import cyou.joiplay.joiplay.notification.GameUpdateNotification
import cyou.joiplay.joiplay.utilities.GameEntry
import java.io.File
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.OnlineStandIn

@RunWith(RobolectricTestRunner::class)
class UpdateServiceTest {
    @get:Rule val served = TemporaryFolder()
    private lateinit var standIn: OnlineStandIn
    /**
     * The application context supplies the shadowed package manager, the files directory and the
     * notification manager.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() {
        standIn = OnlineStandIn(served.root, 0)
        System.setProperty("joiplay.endpoint", standIn.url())
    }

    @After fun stop() {
        standIn.stop()
        System.clearProperty("joiplay.endpoint")
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(400) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    /**
     * Registers a package with the shadowed package manager, so the service sees the given
     * versionCode as installed.
     */
    private fun install(name: String, code: Int) =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name; versionCode = code })

    @Test fun newerInstalledPluginOpensUpdatePromptAndPatchListIsStored() {
        install("cyou.joiplay.rpgm", 12)
        install("cyou.joiplay.renpy", 7)
        // rpgm is installed at 12 and listed at 13, so it is newer. renpy is 7 in both places, so
        // it is not. absent is not installed at all, so none of the three but rpgm qualifies.
        File(served.root, "version.json").writeText("""[
            {"id":"cyou.joiplay.rpgm","name":"RPG Maker","version":"1.3","versionInt":13,"changelog":"Fixes","url":"https://example.org/rpgm.apk"},
            {"id":"cyou.joiplay.renpy","name":"Ren'Py","version":"1.0","versionInt":7,"changelog":"","url":"u"},
            {"id":"cyou.joiplay.absent","name":"Absent","version":"9","versionInt":99,"changelog":"","url":"u"}]""")
        File(served.root, "patches.json").writeText("""{"html":[{"key":"a","value":"b"}]}""")
        Robolectric.buildService(UpdateService::class.java).create()

        val patches = File(Environment.getExternalStorageDirectory(), "JoiPlay/patches.json")
        var started: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so the first one seen is kept while
        // the loop also waits for the patches file.
        waitFor { started = started ?: shadowOf(app).nextStartedActivity; started != null && patches.exists() }
        assertEquals("cyou.joiplay.joiplay.activities.UpdateActivity", started!!.component!!.className)
        assertEquals("JoiPlay.Update.ACTION", started!!.action)
        val update = Json.decodeFromString(UpdateService.Update.serializer(), started!!.getStringExtra("update")!!)
        assertEquals(UpdateService.Update("cyou.joiplay.rpgm", "RPG Maker", "1.3", "Fixes", "https://example.org/rpgm.apk"), update)
        // No second activity was started, so renpy and absent produced no prompt.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("""{"html":[{"key":"a","value":"b"}]}""", patches.readText())
    }

    @Test fun gameUpdateFromTheGameListIsNotifiedOnceAndIgnoredAfter() {
        val ignore = File(app.filesDir, "update-ignore.json")
        // The entry's title matches the game named "Game" at version 1.0. Its version, 1.2"beta,
        // contains a quote mark.
        File(app.filesDir, "gamedb.json").writeText("""[{"id":7,"title":"Game","version":"1.2\"beta"}]""")
        cyou.joiplay.joiplay.JoiPlay.gameMap = cyou.joiplay.joiplay.models.GameMap(mutableMapOf("g" to
            cyou.joiplay.commons.models.Game("Game", "g", "/games/g", null, null, "1.0", "html")))
        Robolectric.buildService(UpdateService::class.java).create()
        waitFor { ignore.exists() }
        Robolectric.buildService(UpdateService::class.java).create()
        // A second run of the service; 300 ms gives it time to post a notification if it were
        // going to.
        Thread.sleep(300)
        // The ignore entry is written as id::version, and the quote in the version is stored as
        // "~", giving 7::1.2~beta.
        assertEquals("""["7::1.2~beta"]""", ignore.readText())
        // Across both runs, exactly one notification may use the JoiPlay.GameUpdate channel.
        assertEquals(1, shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.count { it.channelId == "JoiPlay.GameUpdate" })
    }
}
