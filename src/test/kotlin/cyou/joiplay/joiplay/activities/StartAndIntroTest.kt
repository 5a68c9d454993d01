/*
 * Robolectric tests of the app's start path. A splash intent is followed through StartApp.follow
 * to whichever activity it opens, both before and after the intro's saved state says it is
 * finished. The intro screen is then driven slide by slide with its own buttons and check boxes.
 * The saved Intro value links the two tests: the first writes it directly with IntroKt.save, and
 * the second reads it back with IntroLoader.load to see that finishing the intro sets it.
 */
package cyou.joiplay.joiplay.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import cyou.joiplay.joiplay.StartApp
import cyou.joiplay.joiplay.models.Intro
import cyou.joiplay.joiplay.models.IntroKt
import cyou.joiplay.joiplay.models.IntroLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartAndIntroTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Aims the intent at SplashActivity. With a URI it becomes ACTION_VIEW carrying that data, as
     * when a file is opened with the app; without one it stays ACTION_MAIN.
     */
    private fun splash(data: Uri? = null) = Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity::class.java.name)
        .apply { if (data != null) { action = Intent.ACTION_VIEW; this.data = data } }

    @Test
    fun firstRunGoesToIntroAndLaterRunsToMainWithTheLaunchUri() {
        // Nothing has been saved yet, so the splash must lead to the intro.
        assertTrue(StartApp.follow(splash()) is IntroActivity)

        // Marks the intro as finished so the next launch skips it; the launch URI must then arrive
        // unchanged as MainActivity's intent data.
        IntroKt.save(Intro(true))
        val uri = Uri.parse("file:///sdcard/game/Game.exe")
        val main = StartApp.follow(splash(uri))
        assertTrue(main is MainActivity)
        assertEquals(uri, main.intent.data)
    }

    @Test
    fun introDoneNeedsTermsAndPrivacyThenSavesAndOpensMain() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        // Only shown views count, because the views of other slides stay in the same decor tree.
        fun button(text: String) = StartApp.buttons(intro.window.decorView).first { it.text.toString() == text && it.isShown }
        // single fails the test unless exactly one check box is visible on the current slide.
        fun tick() = StartApp.checkBoxes(intro.window.decorView).single { it.isShown }.apply { isChecked = true }
        // Five Next taps in all move from the first slide to the terms slide.
        repeat(4) { button("Next").performClick() }
        button("Next").performClick()
        assertTrue(intro.currentSlide is cyou.joiplay.joiplay.fragments.TOSFragment)
        // Each agreement slide needs its box ticked before Next moves on: first terms, then
        // privacy.
        tick(); button("Next").performClick()
        tick(); button("Next").performClick()
        // Passing both agreements does not yet finish the intro; only OK does.
        assertFalse(IntroLoader.load().finished)
        button("OK").performClick()
        // Runs the work posted to the main looper, so the save and the start of MainActivity
        // happen before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(IntroLoader.load().finished)
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }
}
