/*
 * Drives MainActivity under Robolectric to check the PIN lock from both sides. One test turns the
 * lock on from settings and saves a PIN, then starts a second activity and checks that only that
 * PIN leads to the launcher and that the banner comes back. The other test opens the lock screen
 * in setup mode and checks the length rules. start() clears JoiPlay.isInitialized before each
 * build, enter() taps keypad buttons on whatever fragment the nav host is showing, and savedPin()
 * reads the "LockScreen" preferences directly. The @Before step must run before any start(), since
 * it publishes the joiplay.endpoint property that the activities are built with.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.activities.MainActivity
import cyou.joiplay.joiplay.models.SettingsFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockScreenFragmentTest {
    /**
     * Keypad button ids in digit order, so keys[it - '0'] maps the character '7' to index 7.
     */
    private val keys = listOf(
        R.id.lockscreen_input_button_0, R.id.lockscreen_input_button_1, R.id.lockscreen_input_button_2,
        R.id.lockscreen_input_button_3, R.id.lockscreen_input_button_4, R.id.lockscreen_input_button_5,
        R.id.lockscreen_input_button_6, R.id.lockscreen_input_button_7, R.id.lockscreen_input_button_8,
        R.id.lockscreen_input_button_9
    )

    /**
     * Drains the main looper five times with short sleeps in between, so results that other
     * threads post during a sleep are run by the next idle.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun start(): MainActivity {
        // Reset so that every activity built here, including the second one in a test, starts as
        // if the app were not yet initialised.
        JoiPlay.isInitialized = false
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    /**
     * Returns the first child of the nav host's fragment manager, which is the fragment of the
     * current destination; the callers' casts throw if a different screen is showing.
     */
    private fun shown(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.first()

    private fun enter(activity: MainActivity, pin: String, done: Boolean = true) {
        val view = (shown(activity) as LockScreenFragment).requireView()
        // Each digit picks its button by its offset from '0'; a non-digit character would index
        // outside keys and throw.
        pin.forEach { view.findViewById<View>(keys[it - '0']).performClick() }
        // Passing done = false leaves the entry unsubmitted, so the length test can inspect the
        // field afterwards.
        if (done) view.findViewById<View>(R.id.lockscreen_input_button_done).performClick()
        idle()
    }

    private fun savedPin() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("LockScreen", Context.MODE_PRIVATE).getString("password", null)

    @get:org.junit.Rule val served = org.junit.rules.TemporaryFolder()
    private lateinit var standIn: standin.OnlineStandIn

    @org.junit.Before fun serveAnAd() {
        java.io.File(served.root, "ads.json").writeText("""[{"bannerImage":"b.png","interstitialImage":"i","targetUrl":"https://example.org"}]""")
        standIn = standin.OnlineStandIn(served.root, 0)
        // The running standIn's url() becomes the joiplay.endpoint property; @After stops it and
        // clears the property so later tests do not inherit it.
        System.setProperty("joiplay.endpoint", standIn.url())
    }

    @org.junit.After fun stop() {
        standIn.stop()
        System.clearProperty("joiplay.endpoint")
    }

    @Test
    fun pinIsSetThenNextStartAsksForItAndOnlyTheRightOneUnlocks() {
        val first = start()
        first.navController.navigate(R.id.action_launcherFragment_to_settingsFragment)
        idle()
        (shown(first) as SettingsFragment).lockSwitch.isChecked = true
        idle()
        enter(first, "12345678")
        // After setup the app is back on settings; only a non-empty stored value is checked, not
        // that it equals the typed digits.
        assertEquals(R.id.settingsFragment, first.navController.currentDestination?.id)
        assertTrue(savedPin()!!.isNotEmpty())
        assertEquals(true, SettingsFactory.load().app["lockscreen"]!!.booleanValue)

        // A second activity in the same process plays the next app start, so it has to open on the
        // lock screen.
        val next = start()
        assertEquals(R.id.lockScreenFragment, next.navController.currentDestination?.id)
        enter(next, "87654321")
        assertEquals(R.id.lockScreenFragment, next.navController.currentDestination?.id)
        (shown(next) as LockScreenFragment).requireView().findViewById<View>(R.id.lockscreen_input_button_back).performLongClick()
        assertEquals(View.GONE, next.mainBannerAdLay.visibility)
        enter(next, "12345678")
        assertEquals(R.id.launcherFragment, next.navController.currentDestination?.id)
        // the unlock shows the banner again
        repeat(400) { if (next.mainBannerAdLay.childCount == 0) { idle(); Thread.sleep(5) } }
        assertEquals(View.VISIBLE, next.mainBannerAdLay.visibility)
        assertEquals(1, next.mainBannerAdLay.childCount)
    }

    @Test
    fun shortPinIsNotStoredAndKeypadStopsAtEightDigits() {
        val activity = start()
        // enableSetup = true opens the lock screen to create a PIN rather than to check one.
        activity.navController.navigate(R.id.action_launcherFragment_to_lockScreenFragment, bundleOf("enableSetup" to true))
        idle()
        // Four digits are too few to be stored, so the preference stays null.
        enter(activity, "1234")
        assertNull(savedPin())
        val fragment = shown(activity) as LockScreenFragment
        // The field still holds 1234 from the rejected try; seven more digits would make eleven,
        // but the keypad stops at eight, giving 12345678.
        enter(activity, "5678901", done = false)
        assertEquals("12345678", fragment.passwordField.text.toString())
    }
}
