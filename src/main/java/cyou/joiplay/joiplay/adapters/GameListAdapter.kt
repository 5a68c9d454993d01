/*
 * Shows each game as a row with its icon, title, play count and a menu button, in the list or grid
 * layout chosen by layoutMode. onCreateViewHolder picks the layout and onBindViewHolder fills a
 * row from games. A tap on the row goes to launchOnTap, and the menu button goes to showMenu,
 * which builds a popup that GameMenuClickListener handles. sortGames reorders games in place, and
 * refresh redraws the list from any thread.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.fragments.LauncherFragment
import cyou.joiplay.joiplay.models.GameMenuItem
import cyou.joiplay.joiplay.utilities.GameLauncher
import java.lang.reflect.Field
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * Adapter for the game list: one row per game (icon, title, play count, menu button) in the
 * list or grid row layout of layoutMode.
 */
class GameListAdapter(games: ArrayList<Game>, preferredSpanCount: Int?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdapterCallback {

    /**
     * This is the same list object the caller passed in, so sorting here also reorders the
     * caller's list.
     */
    @JvmField
    val games: MutableList<Game> = games
    /**
     * Only onCreateViewHolder reads this, so a change reaches only row views that are created
     * after it.
     */
    var layoutMode: LauncherFragment.LayoutMode = LauncherFragment.LayoutMode.GridSmall
    /**
     * Read on every bind, so a change shows once the rows are bound again, for example after
     * refresh.
     */
    var showTitles: Boolean = true

    // Looked up by name; stays 0 when the dimension cannot be resolved
    val spacing: Float = run {
        var size = 0
        try {
            // getDeclaredField throws if the field is absent, and the catch below then leaves size
            // at 0.
            val field: Field = R.dimen::class.java.getDeclaredField("_3sdp")
            val dimenId = field.getInt(field)
            // A null appContext makes !! throw, which is also caught and gives 0.
            size = JoiPlay.appContext!!.resources.getDimension(dimenId).roundToInt()
        } catch (e: Exception) {
        }
        size
    }.toFloat()
    /**
     * A separate copy taken at construction, so later changes to games do not reach it, and
     * changes to it do not reach games.
     */
    val filteredGames: ArrayList<Game> = arrayListOf<Game>().also { it.addAll(0, games) }
    val engineNames: List<String> = listOf("rpgmxp", "rpgmvx", "rpgmvxace", "mkxp-z")
    @JvmField
    var selectedIndex: Int = -1
    @JvmField
    var spanCount: Int = 0
    /** The description typed before an export; ExportFileSelectedHandler writes it into the manifest. */
    var exportDescription: String = ""

    val reservedFolders: List<String> = listOf(
        "alarms", "android", "dcim", "documents", "download", "games",
        "joiplay", "movies", "notifications", "pictures", "podcasts", "recordings", "ringtones", "subtitles"
    )

    var animations: Boolean = true
    /**
     * Returns games itself, not a copy, so changes made through it change the adapter's data.
     */
    val gameList: MutableList<Game> get() = games
    /** Every game, before the filter and search remove some from games. */
    val gamesFull: ArrayList<Game> get() = filteredGames

    @Serializable
    data class Manifest(
        val id: String,
        val name: String,
        val version: String,
        val description: String,
        @Required val icon: String = "icon.png",
        val executable: String,
        val type: String
    )

    companion object {
        /** A tap on a row starts the game: launchGame in GameLaunch.kt counts the play and checks the RTP. */
        @JvmStatic
        fun launchOnTap(game: Game, adapter: GameListAdapter, v: View) {
            // The launch runs on the IO dispatcher, so the click handler returns at once.
            CoroutineScope(Dispatchers.IO).launch { launchGame(v, game, adapter) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only List uses the list layout; GridSmall and every other mode use the grid layout.
        // viewType is ignored.
        val layout = if (layoutMode == LauncherFragment.LayoutMode.List) R.layout.item_game_list else R.layout.item_game_grid
        return GameViewHolder(this, LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position indexes games, not filteredGames.
        val item = games[position]
        val view = holder.itemView
        val title = view.findViewById<TextView>(R.id.gameTitle)
        title.text = item.title
        title.visibility = if (showTitles) View.VISIBLE else View.GONE
        // The safe call skips the text when the layout has no gamePlayCount view. A null playCount
        // is shown as 0.
        view.findViewById<TextView>(R.id.gamePlayCount)?.text =
            view.context.getString(R.string.game_play_count, item.playCount ?: 0)
        val moreButton = view.findViewById<ImageButton>(R.id.gameMoreButton)
        // The cast holds because onCreateViewHolder always returns a GameViewHolder. Listeners are
        // set again on each bind, so a recycled row acts on its current game.
        moreButton.setOnClickListener { showMenu(holder as GameViewHolder, moreButton, item) }
        view.setOnClickListener { launchOnTap(item, this, it) }
        val icon = view.findViewById<AppCompatImageView>(R.id.gameIcon)
        // The icon is loaded on the IO dispatcher, so binding does not wait for it.
        CoroutineScope(Dispatchers.IO).launch { LoadGameIcon(item, item.id, icon, holder as GameViewHolder)(this) }
        // Runs on every bind while animations is true. onViewDetachedFromWindow clears it.
        if (animations) view.startAnimation(android.view.animation.AnimationUtils.loadAnimation(view.context, android.R.anim.fade_in))
    }

    override fun getItemCount(): Int = games.size

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.itemView.clearAnimation()
    }

    /**
     * Sorts games by a label of R.array.sort_list: saved order, title A-Z, title Z-A, most played,
     * last played. Any other label keeps the order.
     */
    fun sortGames(context: Context, sort: String) {
        // The label's index in the array picks the sort. Index 0, or -1 when the label is not
        // found, leaves the order unchanged. For example, index 3 turns play counts 5, null, 12
        // into 12, 5, null, since null counts as 0.
        when (context.resources.getStringArray(R.array.sort_list).indexOf(sort)) {
            1 -> games.sortBy { it.title.lowercase() }
            2 -> games.sortByDescending { it.title.lowercase() }
            3 -> games.sortByDescending { it.playCount ?: 0 }
            // A null date counts as 0, so those games go last.
            4 -> games.sortByDescending { it.date ?: 0 }
        }
        // Called directly, so sortGames must run on the main thread, unlike refresh.
        notifyDataSetChanged()
    }

    /** Shows the list again after games or their data changed; safe from any thread. */
    fun refresh() {
        // Posting to the main looper lets background coroutines call this.
        Handler(Looper.getMainLooper()).post { notifyDataSetChanged() }
    }

    /** The game's popup menu, anchored to the view; the entries depend on the engine. */
    fun showMenu(viewHolder: GameViewHolder, v: View, game: Game) {
        val items = arrayListOf(
            GameMenuItem(R.string.about, R.string.about_text),
            GameMenuItem(R.string.edit, R.string.edit_text),
            GameMenuItem(R.string.game_menu_settings_title, R.string.game_menu_settings_text),
            GameMenuItem(R.string.open_game_folder, R.string.open_game_folder_text),
            GameMenuItem(R.string.file_manager, R.string.file_manager_text),
            GameMenuItem(R.string.create_shortcut, R.string.create_shortcut_text),
            GameMenuItem(R.string.export, R.string.export_text),
            GameMenuItem(R.string.patch, R.string.patch_text),
        )
        // Types not listed here get only the base entries plus delete. Delete is added after this
        // step, so it is always last.
        when (game.type) {
            "rpgmmv", "rpgmmz" -> {
                items.add(GameMenuItem(R.string.edit_plugins, R.string.edit_plugins_text))
                items.add(GameMenuItem(R.string.decrypt, R.string.decrypt_text))
            }
            "rpgmxp", "rpgmvx", "rpgmvxace", "mkxp-z" -> {
                items.add(GameMenuItem(R.string.decompile_scripts, R.string.decompile_scripts_text))
                items.add(GameMenuItem(R.string.optimize_maps, R.string.optimize_maps_text))
                items.add(GameMenuItem(R.string.decrypt, R.string.decrypt_text))
            }
            "renpy", "renpy7", "renpy8", "legacyrenpy" -> {
                items.add(GameMenuItem(R.string.unpack_repack_scripts, R.string.unpack_repack_scripts_text))
                items.add(GameMenuItem(R.string.unpack_archives, R.string.unpack_archives_text))
            }
        }
        items.add(GameMenuItem(R.string.delete, R.string.delete_text))
        val popup = ListPopupWindow(v.context)
        popup.anchorView = v
        popup.setAdapter(GameMenuAdapter(v.context, items))
        // 70% of the screen width; for example, 1080 px gives 756 px.
        popup.width = (v.resources.displayMetrics.widthPixels * 0.7).toInt()
        popup.isModal = true
        // The listener gets the same items list, so a clicked position maps to the entry shown
        // there.
        popup.setOnItemClickListener(GameMenuClickListener(game, items, this, viewHolder, popup))
        popup.show()
    }
}
