// Held out of the test build until UpdateActivity builds (it waits on ActivityClickListener, i.e.
// PluginEditorActivity and MainActivity): then move it to src/test/kotlin/cyou/joiplay/joiplay/activities/.
package cyou.joiplay.joiplay.activities

import android.content.Intent
import android.widget.TextView
import cyou.joiplay.joiplay.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateActivityTest {
    @Test fun promptShowsUpdateAndDownloadOpensItsUrl() {
        // The update arrives as a JSON string in the "update" extra of the custom action; name and
        // version fill the message, changelog fills its own text view, and url becomes the
        // download target.
        val intent = Intent("JoiPlay.Update.ACTION").putExtra("update",
            """{"id":"cyou.joiplay.rpgm","name":"RPG Maker","version":"1.3","changelog":"Fixes","url":"https://example.org/rpgm.apk"}""")
        val activity = Robolectric.buildActivity(UpdateActivity::class.java, intent).setup().get()

        // The message places the JSON's name and version into one sentence.
        assertEquals("An update of RPG Maker is available: version 1.3.",
            activity.findViewById<TextView>(R.id.update_activity_message_textview).text.toString())
        assertEquals("Fixes", activity.findViewById<TextView>(R.id.update_activity_changelog_content_textview).text.toString())
        // Tapping download must start an ACTION_VIEW intent whose data string is exactly the url
        // from the JSON.
        activity.findViewById<TextView>(R.id.update_activity_download_button).performClick()
        // nextStartedActivity hands back the intent the activity started, so its action and data
        // can be checked.
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.org/rpgm.apk", view.dataString)
    }
}
