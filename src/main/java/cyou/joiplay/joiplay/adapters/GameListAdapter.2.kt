package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.fragments.LauncherFragment
import stub0.DtcLoader
import stub0.hidden.Hidden0
import java.lang.reflect.Field

/**
 * Adapter for the game list. Most of its members are external and are bound at class
 * initialization.
 */
class GameListAdapter(games: ArrayList<Game>, preferredSpanCount: Int?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterCallback {

    /**
     * This is the list passed in, not a copy, so writes through games change the caller's list.
     */
    val games: MutableList<Game> = games
    var layoutMode: LauncherFragment.LayoutMode = LauncherFragment.LayoutMode.GridSmall
    var showTitles: Boolean = true

    // Looked up by name; stays 0 when the dimension cannot be resolved
    val spacing: Float = run {
        var size = 0
        try {
            // A null appContext also lands in the empty catch and leaves the size at 0.
            val field: Field = R.dimen::class.java.getDeclaredField("_3sdp")
            // R.dimen fields are static, so getInt ignores its argument.
            val dimenId = field.getInt(field)
            size = androidx.work.x_2.Q(JoiPlay.appContext!!.resources.getDimension(dimenId))
        } catch (e: Exception) {
        }
        size
    }.toFloat()
    /**
     * A separate list that starts with the same games. Later changes to games do not appear in it.
     */
    val filteredGames: ArrayList<Game> = arrayListOf<Game>().also { it.addAll(0, games) }
    val engineNames: List<String> = listOf("rpgmxp", "rpgmvx", "rpgmvxace", "mkxp-z")
    var selectedIndex: Int = -1
    var spanCount: Int = 0
    var filter: String = ""

    /**
     * All entries are lower-case.
     */
    val reservedFolders: List<String> = listOf(
        "alarms", "android", "dcim", "documents", "download", "games",
        "joiplay", "movies", "notifications", "pictures", "podcasts", "recordings", "ringtones", "subtitles"
    )

    companion object {
        init {
            // This runs in the static initializer, so the natives are registered before any
            // external method of this class can be called.
            DtcLoader.registerNativesForClass(2, GameListAdapter::class.java)
            Hidden0.special_clinit_2_100(GameListAdapter::class.java)
        }

        @JvmStatic
        external fun a(game: Game, adapter: GameListAdapter, v: View)
    }

    external override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    external override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    external override fun getItemCount(): Int
    external override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder)
    external fun e(context: Context, path: String)
    external fun d(viewHolder: GameViewHolder, game: Game)
    external fun b()
    external fun c(viewHolder: GameViewHolder, v: View, game: Game)
}
