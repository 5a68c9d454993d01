/*
 * Tests the banner ad loader against ads.json served from the endpoint. The first test lets
 * MainActivity show the listed ad as a single ImageView sized to a fifth of the layout's width. It
 * then checks that the layout is set to GONE when the list is empty or the endpoint is stopped.
 * The second test calls the suspend loader directly. It shows which entries drop out by maxApi,
 * language, minVersion and, while contentFilter is on, nsfw.
 */
package cyou.joiplay.joiplay.utilities

import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import cyou.joiplay.commons.models.PrimitiveData
import cyou.joiplay.joiplay.JoiPlay
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.OnlineStandIn

@RunWith(RobolectricTestRunner::class)
class BannerAdTest {
    @get:Rule val served = TemporaryFolder()
    private lateinit var standIn: OnlineStandIn
    /**
     * A getter, so that writing new content between steps changes what the next load is served.
     */
    private val ads get() = File(served.root, "ads.json")

    @Before fun start() {
        standIn = OnlineStandIn(served.root, 0)
        System.setProperty("joiplay.endpoint", standIn.url())
    }

    @After fun stop() {
        standIn.stop()
        System.clearProperty("joiplay.endpoint")
    }

    private fun ad(image: String, extra: String = "") =
        """{"bannerImage":"$image","interstitialImage":"i","targetUrl":"https://example.org/$image"$extra}"""

    private fun banner(): RelativeLayout {
        val layout = RelativeLayout(RuntimeEnvironment.getApplication())
        AppUtils.loadBannerAd(layout)
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            // Stops waiting as soon as an ad view has been added or the layout has been hidden,
            // for up to 400 rounds of 25 ms.
            if (layout.childCount > 0 || layout.visibility == View.GONE) return layout
            Thread.sleep(25)
        }
        return layout
    }

    @Test fun bannerShowsTheListedAdOrStaysHidden() {
        ads.writeText("[${ad("house.png")}]")
        val shown = org.robolectric.Robolectric.buildActivity(cyou.joiplay.joiplay.activities.MainActivity::class.java).setup().get().mainBannerAdLay
        // idleFor moves the looper clock on by 20 ms each round, so delayed posts run; the loop
        // ends once a child appears.
        repeat(400) { if (shown.childCount == 0) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(5) } }
        assertEquals(View.VISIBLE, shown.visibility)
        assertEquals(1, shown.childCount)
        assertEquals(true, shown.getChildAt(0) is ImageView)
        // The image's height is one fifth of the layout's width; for example, a width of 500 gives
        // 100.
        assertEquals(shown.width / 5, shown.getChildAt(0).layoutParams.height)
        assertTrue(shown.width > 0)

        ads.writeText("[]")
        assertEquals(View.GONE, banner().visibility)
        // With the endpoint stopped, the fetch fails, and the banner must still end up hidden.
        standIn.stop()
        assertEquals(View.GONE, banner().visibility)
    }

    @Test fun adFilterDropsOtherApiLanguageAndFilteredContent() {
        val sdk = Build.VERSION.SDK_INT
        JoiPlay.settings.app["contentFilter"] = PrimitiveData(null, null, true)
        ads.writeText("[${ad("old", ",\"maxApi\":${sdk - 1}")},${ad("lang", ",\"language\":\"xx\"")}," +
            "${ad("nsfw", ",\"nsfw\":true")},${ad("app", ",\"minVersion\":2")}]")
        val none = Ref.ObjectRef<AdBanner>()
        // The suspend loadBannerAd overload fills the ObjectRef, and the element stays null when
        // no entry passes the filters.
        runBlocking { loadBannerAd(none) }
        assertNull(none.element)

        JoiPlay.settings.app["contentFilter"] = PrimitiveData(null, null, false)
        val chosen = Ref.ObjectRef<AdBanner>()
        runBlocking { loadBannerAd(chosen) }
        // With the content filter off, only the nsfw entry passes; "old", "lang" and "app"
        // (minVersion 2) still drop out.
        assertEquals("nsfw", chosen.element.bannerImage)
    }
}
