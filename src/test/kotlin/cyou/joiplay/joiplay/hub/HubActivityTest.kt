/*
 * Robolectric tests that drive HubActivity's HubWebViewClient with links and check the dialogs and
 * requests that follow. Each test starts an OnlineStandIn over a temporary folder, points the
 * joiplay.endpoint system property at its url, and clears the property afterwards. A joihub verify
 * link must show either a verified dialog or a failure dialog. Pressing the verified dialog's
 * positive button must record a device. A foreign https link must be handed to another activity.
 */
package cyou.joiplay.joiplay.hub

import android.os.Looper
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import cyou.joiplay.joiplay.activities.withAVerifyServerThatAnswersNoJson
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.OnlineStandIn

@RunWith(RobolectricTestRunner::class)
class HubActivityTest {
    @get:Rule val served = TemporaryFolder()
    private lateinit var standIn: OnlineStandIn

    @Before fun start() {
        // The tokens file lists only "good-token", so the tests expect "good-token" to verify and
        // "forged" to fail.
        File(served.root, "tokens.json").writeText("""["good-token"]""")
        standIn = OnlineStandIn(served.root, 0)
        // The property is set before any activity is built, because the first test expects the
        // WebView to load the endpoint's games page as soon as the activity is set up.
        System.setProperty("joiplay.endpoint", standIn.url())
    }

    @After fun stop() {
        standIn.stop()
        System.clearProperty("joiplay.endpoint")
    }

    private fun <T> waitFor(value: () -> T?): T {
        // Polls for up to 400 rounds of 25 ms, about 10 seconds. Each round first drains the main
        // looper so that work posted back from background threads runs. It returns the first
        // non-null value and throws "timed out" otherwise.
        repeat(400) { shadowOf(Looper.getMainLooper()).idle(); value()?.let { return it }; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    private fun linkDialog(activity: HubActivity, token: String): MaterialDialog {
        val link = "joihub://hub.example/?action=verify&token=$token"
        // True means the client handled the link itself instead of letting the WebView load it.
        assertTrue(HubWebViewClient(activity).shouldOverrideUrlLoading(activity.hubWebView, link))
        return waitFor { ShadowDialog.getLatestDialog() as MaterialDialog? }
    }

    private fun MaterialDialog.shows(text: String) =
        ArrayList<View>().also { window!!.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.size == 1

    @Test fun hubVerifyLinkVerifiesAndAddsTheDeviceOrShowsTheFailure() {
        val activity = Robolectric.buildActivity(HubActivity::class.java).setup().get()
        assertEquals(standIn.url() + "/app/games.html", shadowOf(activity.hubWebView).lastLoadedUrl)

        val verified = linkDialog(activity, "good-token")
        assertTrue(verified.shows("Account is verified."))
        verified.getActionButton(WhichButton.POSITIVE).performClick()
        // Pressing the positive button must lead to a device record that contains a "model" key;
        // waitFor keeps polling while devices is still empty.
        assertTrue(waitFor { standIn.devices.firstOrNull() }.contains("\"model\""))

        // Clears the recorded dialogs so that getLatestDialog returns the new failure dialog
        // rather than the earlier verified one.
        ShadowDialog.reset()
        assertTrue(linkDialog(activity, "forged").shows("Verification is failed. Please try again later."))
    }

    @Test fun foreignLinkNamingTheHubInItsQueryOpensInTheBrowser() {
        val activity = Robolectric.buildActivity(HubActivity::class.java).setup().get()
        val link = "https://news.example/story?from=hub.example"
        assertTrue(HubWebViewClient(activity).shouldOverrideUrlLoading(activity.hubWebView, link))
        assertEquals(link, shadowOf(activity).nextStartedActivity.dataString)
    }

    /**
     * Inside withAVerifyServerThatAnswersNoJson, even the good token must end in the failure
     * dialog, and the activity must reach it without throwing.
     */
    @Test fun verifyReplyThatIsNotJsonShowsTheFailureAndCrashesNothing() = withAVerifyServerThatAnswersNoJson {
        val activity = Robolectric.buildActivity(HubActivity::class.java).setup().get()
        assertTrue(linkDialog(activity, "good-token").shows("Verification is failed. Please try again later."))
    }
}
