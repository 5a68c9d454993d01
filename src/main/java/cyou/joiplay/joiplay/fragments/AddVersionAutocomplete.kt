/*
 * Loads the game list from the fragment's context, then on the main thread attaches an
 * autocomplete adapter built from it to the title field, along with a GameSearchTextWatcher that
 * also receives the version field.
 */
package cyou.joiplay.joiplay.fragments

import android.os.Handler
import android.os.Looper
import android.widget.AutoCompleteTextView

import com.google.android.material.textfield.TextInputLayout

import cyou.joiplay.joiplay.adapters.GameAutocompleteAdapter
import cyou.joiplay.joiplay.utilities.GameEntry
import cyou.joiplay.joiplay.utilities.getGameIdList

internal fun addVersionAutocomplete(
    fragment: LauncherFragment,
    gameVersions: List<GameEntry>,
    gameVersionLay: TextInputLayout,
) {
    val gamesAdapter =
        GameAutocompleteAdapter(
            fragment.requireContext(),
            fragment.gameTitleLay,
            ArrayList(gameVersions),
        )
    (fragment.gameTitleLay.editText as? AutoCompleteTextView)?.setAdapter(
        gamesAdapter,
    )

    fragment.gameTitleLay.editText
        ?.addTextChangedListener(
            GameSearchTextWatcher(fragment, gameVersions, gameVersionLay),
        )
}

internal suspend fun loadVersionsAndPost(
    fragment: LauncherFragment,
    gameVersionLay: TextInputLayout,
) {
    val games =
        fragment.requireContext().getGameIdList()
    val versions = games.map { game -> game.title }
    // The adapter and watcher touch views, so they are attached from a post to the main looper
    // rather than from the suspending caller's thread.
    Handler(Looper.getMainLooper()).post {
        addVersionAutocomplete(
            fragment,
            games,
            gameVersionLay,
        )
    }
}
