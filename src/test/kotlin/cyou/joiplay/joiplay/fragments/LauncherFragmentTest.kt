package cyou.joiplay.joiplay.fragments

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.models.GameMap
import cyou.joiplay.joiplay.models.GameMapKt
import cyou.joiplay.joiplay.models.GameMapLoader
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.views.GridListManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherFragmentTest {
    private fun game(id: String, title: String, type: String, plays: Int = 0) =
        Game(title, id, JoiPlay.appContext.filesDir.absolutePath, "index.html", null, "1.0", type, false, 0, plays)

    /** Writes games.json, reloads it as the app does, and shows the launcher in an activity. */
    private fun launcher(vararg games: Game): LauncherFragment {
        GameMapKt.save(GameMap(linkedMapOf(*games.map { it.id to it }.toTypedArray())))
        JoiPlay.gameMap = GameMapLoader.load()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = LauncherFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun LauncherFragment.list(): RecyclerView = requireView().findViewById(R.id.gameListView)

    private fun RecyclerView.titles(): List<String> {
        measure(0, 0); layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.gameTitle).text.toString() }
    }

    @Test
    fun listsGamesOfGamesJsonInGridAndListModeAndKeepsTheMode() {
        val fragment = launcher(game("a", "Alpha", "renpy", 3), game("b", "Beta", "html"))
        assertTrue(fragment.list().layoutManager is GridListManager)
        assertEquals(listOf("Alpha", "Beta"), fragment.list().titles())

        fragment.refreshLayout(LauncherFragment.LayoutMode.List)
        assertFalse(fragment.list().layoutManager is GridLayoutManager)
        assertEquals(listOf("Alpha", "Beta"), fragment.list().titles())
        val playCount = fragment.list().getChildAt(0).findViewById<TextView>(R.id.gamePlayCount).text
        assertEquals("Played 3 times", playCount.toString())
        Thread.sleep(300)
        assertEquals("List", SettingsFactory.load().app["layoutMode"]!!.stringValue)
    }
}
