/*
 * Drives RtpManager through its dialogs inside a themed Robolectric activity. One test picks a
 * fake installer in the file chooser and expects the extraction through ExtractService to fail.
 * The other lets the mkxp-z sound font be copied, then clears an rpgmxp RTP with
 * SettingsFragment's button. Dialog text is always read from the latest shown dialog, and
 * waitForMessage gives background work time by sleeping and draining the main looper. Each
 * RtpManager pairs a host activity with a type name, and the checks look into the app folder under
 * its getTypeRoot.
 */
package cyou.joiplay.joiplay.utilities

import android.Manifest
import android.content.ComponentName
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.files.FileChooserAdapter
import com.afollestad.materialdialogs.customview.getCustomView
import androidx.recyclerview.widget.RecyclerView
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.fragments.SettingsFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uk.co.eldetor.innoextract.service.ExtractService

@RunWith(RobolectricTestRunner::class)
class RtpManagerTest {
    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup runs onCreate, so the views and dialogs this activity
        // builds take AppTheme.
        controller.get().setTheme(R.style.AppTheme)
        return controller.setup().get()
    }

    /**
     * Text of the message view in the latest dialog, or null when no dialog or no such view is
     * shown.
     */
    private fun message(): String? = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.md_text_message)?.text?.toString()

    private fun waitForMessage(text: String) {
        // Polls up to 500 times, 20 ms apart, so about ten seconds at most. Sleeping lets
        // background work run, and idling the main looper runs what it posted. On timeout it
        // returns quietly, so the assertion after it reports the failure.
        repeat(500) {
            if (message() == text) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun chosenInstallerGoesToTheExtractServiceAndAFileThatIsNoInstallerFails() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The host's part: binding to ExtractService hands back its binder.
        val service = Robolectric.buildService(ExtractService::class.java).create().get()
        // Robolectric then hands back this binder for a bind to ExtractService, so the real
        // service built above takes the request.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ExtractService::class.java), service.onBind(null))
        // Only its name looks like an installer. Its content is plain text, so the extraction is
        // expected to fail.
        val installer = File(Environment.getExternalStorageDirectory(), "xp_rtp104e.exe").apply { writeText("not an installer") }

        val rtp = RtpManager(activity(), "rpgmxp")
        rtp.showRtpDialog()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.NEGATIVE).performClick()
        val chooser = ShadowDialog.getLatestDialog() as MaterialDialog
        (chooser.getCustomView().findViewById<RecyclerView>(com.afollestad.materialdialogs.files.R.id.list).adapter as FileChooserAdapter).selectedFile = installer
        chooser.getActionButton(WhichButton.POSITIVE).performClick()

        waitForMessage(app.getString(R.string.rtp_not_extracted))
        assertEquals(app.getString(R.string.rtp_not_extracted), message())
        // The manager must have bound to the service even though nothing was extracted.
        assertTrue(rtp.bound)
        assertFalse(rtp.isInstalled)
    }

    @Test
    fun mkxpSoundFontIsCopiedAndClearRtpRemovesAnInstalledRtp() {
        val host = activity()
        val mkxp = RtpManager(host, "mkxp-z")
        // For mkxp-z, showing the dialog is enough to start the copy; no button is pressed before
        // waiting.
        mkxp.showRtpDialog()
        waitForMessage(host.getString(R.string.rtp_extracted))
        assertTrue(mkxp.isInstalled)
        // The copied sound font must be as long as the sf.sf2 asset, which is read whole from the
        // app's assets.
        assertEquals(host.assets.open("sf.sf2").readBytes().size.toLong(), File(mkxp.getTypeRoot(), "app/sf.sf2").length())

        val xp = RtpManager(host, "rpgmxp")
        // An app/Graphics folder under the rpgmxp root is enough for isInstalled to report true.
        File(xp.getTypeRoot(), "app/Graphics").mkdirs()
        assertTrue(xp.isInstalled)
        val settings = SettingsFragment()
        // commitNow attaches the fragment at once, so requireView has a view in which to find the
        // clear button.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, settings).commitNow()
        settings.requireView().findViewById<android.view.View>(R.id.clearRTPButton).performClick()
        assertFalse(xp.isInstalled)
    }
}
