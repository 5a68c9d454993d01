/*
 * Not a check but a harness run by hand. It boots the app inside Robolectric and follows each
 * activity the app starts, optionally clicks through the intro, then prints the last screen's
 * texts and draws it to a PNG. follow and waitForNext move along the chain by idling the main
 * looper and polling the activity's shadow for started intents. buttons, checkBoxes and texts walk
 * the view tree. The OnlineStandIn server and the joiplay.endpoint property are set up before the
 * first activity starts and removed at the end.
 */
package cyou.joiplay.joiplay

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cyou.joiplay.joiplay.activities.SplashActivity
import java.io.File
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of starting the app, as a user opens it: SplashActivity is launched (with the
 * data URI of -Dstart.uri, as "open with" passes it), and each activity the app starts is brought
 * up in turn until the app rests. Prints the activity shown and its visible texts, and writes
 * target/start.png. The online stand-in (standin.OnlineStandIn) serves the folder of -Dstandin.dir
 * (default target/standin) on loopback, and joiplay.endpoint points the app at it. With
 * -Dstart.intro=done the intro is gone through as a user would (Next, the two boxes ticked, OK).
 * -Dstart.games names a games.json that the app starts with.
 * Run alone: mvn -q test -Dtest=StartApp [-Dstart.uri=file:///path/to/file] [-Dstart.intro=done] [-Dstart.games=games.json]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        /** Starts [intent]'s activity and follows the activities it starts; returns the last one. */
        fun follow(intent: Intent): Activity {
            // The class comes from the intent's component, so the intent must name one; the
            // unchecked cast takes it to be an Activity.
            var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // At most ten hops are followed, so a chain that keeps starting new activities ends on
            // the tenth instead of looping forever.
            repeat(10) {
                val next = waitForNext(activity) ?: return activity
                // An intent for another package ends the chain, and the activity reached so far is
                // returned.
                if (next.component?.packageName != RuntimeEnvironment.getApplication().packageName) return activity
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            }
            return activity
        }

        private fun waitForNext(activity: Activity): Intent? {
            // Polls up to 50 times with 20 ms sleeps, about one second, so work finishing on other
            // threads has time to post its start onto the main looper.
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idle()
                // Robolectric's nextStartedActivity removes the intent it returns, so each start
                // is seen only once.
                shadowOf(activity).nextStartedActivity?.let { return it }
                Thread.sleep(20)
            }
            return null
        }

        /** Goes through the intro's slides as a user would and returns the intent it starts. */
        fun passIntro(intro: cyou.joiplay.joiplay.activities.IntroActivity): Intent {
            // Matches on both the visible text and isShown, so a hidden button with the same text
            // is skipped.
            fun button(text: String) = buttons(intro.window.decorView).first { it.text.toString() == text && it.isShown }
            // Each pass ticks every shown checkbox before pressing Next, so a slide that asks for
            // its boxes to be ticked can be left. The loop ends once an OK button is shown.
            while (buttons(intro.window.decorView).none { it.text.toString() == "OK" && it.isShown }) {
                checkBoxes(intro.window.decorView).filter { it.isShown }.forEach { it.isChecked = true }
                button("Next").performClick()
            }
            button("OK").performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Returns the intent without starting it; the caller hands it to follow.
            return shadowOf(intro).nextStartedActivity
        }

        fun buttons(view: View): List<android.widget.Button> = views(view).filterIsInstance<android.widget.Button>()

        fun checkBoxes(view: View): List<android.widget.CheckBox> = views(view).filterIsInstance<android.widget.CheckBox>()

        private fun views(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

        /**
         * Unlike views, this stops at any view that is not VISIBLE, so hidden or gone subtrees add
         * nothing, and blank texts are dropped.
         */
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }

    @Test
    fun start() {
        // Port 0 lets the system choose a free port, and url() is read afterwards to build the
        // endpoint.
        val standIn = standin.OnlineStandIn(File(System.getProperty("standin.dir") ?: "target/standin").apply { mkdirs() }, 0)
        System.setProperty("joiplay.endpoint", standIn.url())
        val app = RuntimeEnvironment.getApplication()
        // The games.json is copied into filesDir and the game map is loaded again, because the
        // application has already loaded its map by this point.
        System.getProperty("start.games")?.takeIf { it.isNotBlank() }?.let {
            File(it).copyTo(File(app.filesDir, "games.json"), overwrite = true)
            JoiPlay.gameMap = cyou.joiplay.joiplay.models.GameMapLoader.load()
        }
        val intent = Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity::class.java.name)
        // With start.uri set, the intent becomes ACTION_VIEW carrying that uri as its data, as an
        // open-with launch would deliver it.
        System.getProperty("start.uri")?.takeIf { it.isNotBlank() }?.let { intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(it) }
        var activity = follow(intent)
        if (activity is cyou.joiplay.joiplay.activities.IntroActivity && System.getProperty("start.intro") == "done") {
            val next = passIntro(activity)
            // setClassName with the app context sets this app's package along with the class named
            // in the intent's component.
            activity = follow(next.setClassName(app, next.component!!.className))
        }
        // a second for what the start fetches (the ad banner) to arrive and be laid out
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(20) }
        val root = activity.window.decorView.rootView
        println("showing: ${activity.javaClass.name}")
        texts(root).forEach { println("  $it") }
        // Width and height are kept at 1 or more because createBitmap throws on a zero size, which
        // a root that was never laid out would report.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 has no effect.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        standIn.stop()
        System.clearProperty("joiplay.endpoint")
        assertNotNull(activity)
    }
}
