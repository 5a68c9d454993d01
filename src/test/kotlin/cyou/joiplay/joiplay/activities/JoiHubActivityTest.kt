/*
 * Tests the account verify link of JoiHubActivity against loopback servers. For each test,
 * OnlineStandIn serves a folder whose tokens.json lists one token, and joiplay.endpoint points the
 * app at it. verify opens the activity with a verify link and waits for its info text to change
 * from the in-progress message. withAVerifyServerThatAnswersNoJson swaps in a server that answers
 * every request with plain text, and watches for uncaught exceptions on any thread.
 */
package cyou.joiplay.joiplay.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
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
        // The test expects good-token, the only one listed, to be verified, and forged to be
        // refused.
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
        // Up to 400 polls with 25 ms sleeps, about ten seconds. If the text never changes, the
        // in-progress message is returned and the caller's assertion fails on it.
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

    /**
     * For the duration of the block the helper replaces the endpoint set in start; stop still
     * clears the property afterwards.
     */
    @Test fun verifyReplyThatIsNotJsonShowsTheFailureAndCrashesNothing() = withAVerifyServerThatAnswersNoJson {
        assertEquals("Could not verify the account. Please try again later.", verify("good-token"))
    }
}

/**
 * Points the online endpoint at a loopback server whose every reply is plain text, not JSON, runs
 * [block], and fails if any thread died of an uncaught exception meanwhile.
 */
internal fun withAVerifyServerThatAnswersNoJson(block: () -> Unit) {
    // Port 0 picks a free port, and a backlog of 0 uses the system default.
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    // A length of 0 in sendResponseHeaders means a chunked reply of any length; closing the body
    // ends it.
    server.createContext("/") { exchange -> exchange.sendResponseHeaders(200, 0); exchange.responseBody.use { it.write("Down for maintenance".toByteArray()) } }
    server.start()
    System.setProperty("joiplay.endpoint", "http://127.0.0.1:${server.address.port}")
    val uncaught = ArrayList<Throwable>()
    val previous = Thread.getDefaultUncaughtExceptionHandler()
    // Exceptions that no thread handles are collected instead of ending the run, so they can be
    // asserted on. The list is synchronized because they can arrive from any thread.
    Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(uncaught) { uncaught.add(e) } }
    try {
        block()
        assertEquals(emptyList<Throwable>(), synchronized(uncaught) { uncaught.toList() })
    } finally {
        // This runs in finally, so the previous handler is restored and the server stopped even
        // when block or the check throws.
        Thread.setDefaultUncaughtExceptionHandler(previous)
        server.stop(0)
    }
}
