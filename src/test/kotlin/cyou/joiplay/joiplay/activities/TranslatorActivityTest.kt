/*
 * Starts TranslatorActivity under Robolectric and checks that its window holds exactly one view
 * matching the translator string, which shows its layout was inflated.
 */
package cyou.joiplay.joiplay.activities

import android.view.View
import cyou.joiplay.joiplay.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TranslatorActivityTest {
    @Test fun translatorScreenShowsItsLayout() {
        val activity = Robolectric.buildActivity(TranslatorActivity::class.java).setup().get()
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, activity.getString(R.string.translator), View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, found.size)
    }
}
