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
import androidx.work.Configuration
import androidx.work.WorkManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import cyou.joiplay.joiplay.adapters.GameItemTouchCallback
import kotlin.jvm.internal.Ref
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

    @Test
    fun typeFilterSearchAndSortChangeWhatTheListShows() {
        val fragment = launcher(game("a", "Super Mario", "renpy"), game("b", "Zelda", "html"), game("c", "Mario Kart", "html"))
        val context = fragment.requireActivity()
        val search = TextInputLayout(context).apply { addView(TextInputEditText(context)) }
        val progress = Ref.ObjectRef<MaterialDialog>().apply { element = MaterialDialog(context) }
        fragment.tempList = mutableListOf(context.resources.getStringArray(R.array.types)[7])
        fragment.filterText = context.resources.getStringArray(R.array.sort_list)[1]

        applyFilter(MaterialCheckBox(context), fragment, search, progress)
        assertEquals(listOf("Mario Kart", "Zelda"), fragment.adapter.games.map { it.title })

        search.editText!!.setText("mario")
        fragment.tempList.clear()
        applyFilter(MaterialCheckBox(context), fragment, search, progress)
        assertEquals(setOf("Super Mario", "Mario Kart"), fragment.adapter.games.map { it.title }.toSet())

        fragment.adapter.sortGames(context, context.resources.getStringArray(R.array.sort_list)[2])
        assertEquals(listOf("Super Mario", "Mario Kart"), fragment.adapter.games.map { it.title })
    }

    @Test
    fun dragReorderIsSavedToGamesJson() {
        val context = JoiPlay.appContext
        WorkManager.initialize(context, Configuration.Builder().setExecutor(java.util.concurrent.Executors.newSingleThreadExecutor()).build())
        val fragment = launcher(game("a", "Alpha", "renpy"), game("b", "Beta", "html"), game("c", "Gamma", "html"))
        val list = fragment.list()
        list.titles()
        val callback = GameItemTouchCallback(fragment.adapter)
        val first = list.findViewHolderForAdapterPosition(0)!!
        callback.onSelectedChanged(first, androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_DRAG)
        callback.onMove(list, first, list.findViewHolderForAdapterPosition(2)!!)
        callback.clearView(list, first)
        shadowOf(Looper.getMainLooper()).idle()
        for (i in 1..300) if (GameMapLoader.load().map.keys.first() != "b") Thread.sleep(100)
        assertEquals(listOf("b", "c", "a"), GameMapLoader.load().map.keys.toList())
    }
}
