package cyou.joiplay.joiplay.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.OnlineStandIn

@RunWith(RobolectricTestRunner::class)
class JoiHubActivityTest {
    @get:Rule val served = TemporaryFolder()
    private lateinit var standIn: OnlineStandIn

    @Before fun start() {
        File(served.root, "tokens.json").writeText("""["good-token"]""")
        standIn = OnlineStandIn(served.root, 0)
        System.setProperty("joiplay.endpoint", standIn.url())
    }

    @After fun stop() {
        standIn.stop()
        System.clearProperty("joiplay.endpoint")
    }

    private fun verify(token: String): String {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://hub.example/app?action=verify&token=$token"))
        val activity = Robolectric.buildActivity(JoiHubActivity::class.java, link).setup().get()
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.infoText.text != "Verifying account...") return activity.infoText.text.toString()
            Thread.sleep(25)
        }
        return activity.infoText.text.toString()
    }

    @Test fun verifyLinkShowsVerifiedOrRefused() {
        assertEquals("Account is verified.", verify("good-token"))
        assertEquals("Could not verify the account. Please try again later.", verify("forged"))
    }
}
