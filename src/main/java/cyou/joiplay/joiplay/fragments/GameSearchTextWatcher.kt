/*
 * Listens to a title field and, for titles equal to a known GameEntry ignoring case, feeds the
 * matching versions into the version field's autocomplete. The constructor used sets the mode, and
 * parameter order (fragment first or allGames first) is the only difference between the two. Mode
 * 0 also writes the match's id into fragment.pendingGameId and loads its icon into
 * fragment.gameIconImageView with Coil, reporting to GameIconLoadListener.
 */
package cyou.joiplay.joiplay.fragments

import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.RoundedCornersTransformation
import coil.transition.Transition
import com.google.android.material.textfield.TextInputLayout
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.utilities.GameEntry

/**
 * Mode 0: Matches the typed title, selects the first match, updates id, version and icon.
 * Mode 1: Matches the typed title, updates version autocomplete only.
 */
class GameSearchTextWatcher : TextWatcher {
    val mode: Int
    val fragment: LauncherFragment
    val allGames: List<GameEntry>
    val versionLayout: TextInputLayout

    constructor(fragment: LauncherFragment, allGames: List<GameEntry>, versionLayout: TextInputLayout) {
        mode = 0
        this.fragment = fragment
        this.allGames = allGames
        this.versionLayout = versionLayout
    }

    constructor(allGames: List<GameEntry>, fragment: LauncherFragment, versionLayout: TextInputLayout) {
        mode = 1
        this.allGames = allGames
        this.fragment = fragment
        this.versionLayout = versionLayout
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        when (mode) {
            0 -> {
                // Cleared first so that any edit which no longer matches leaves no stale id
                // behind. The icon and gameIcon are not reset on a miss.
                fragment.pendingGameId = ""
                // A null editable compares as equals(null), which matches no title. Example:
                // typing "foo" with entries "Foo" 1.0 and "FOO" 2.0 picks "Foo" here and offers
                // only 1.0.
                val filtered = allGames.filter { it.title.equals(editable?.toString(), ignoreCase = true) }
                if (filtered.isNotEmpty()) {
                    val game = filtered[0]
                    fragment.pendingGameId = game.id.toString()
                    val versions = arrayOf(game.version)
                    val adapter = ArrayAdapter(
                        fragment.requireContext(),
                        R.layout.autocomplete_version_list_item,
                        versions.toMutableList()
                    )
                    val autoComplete = versionLayout.editText as? AutoCompleteTextView
                    autoComplete?.setAdapter(adapter)
                    // The icon address is built from the game id alone. The request caches in
                    // memory, skips the transition and rounds corners by fragment.iconSize.
                    fragment.gameIcon = "https://launcher.example/f95/image/${game.id}/icon.webp"
                    val imageLoader = Coil.imageLoader(fragment.gameIconImageView.context)
                    val request = ImageRequest.Builder(fragment.gameIconImageView.context)
                        .data(fragment.gameIcon)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .transition(Transition.NONE)
                        .transformations(RoundedCornersTransformation(fragment.iconSize))
                        .scale(Scale.FILL)
                        .listener(GameIconLoadListener(fragment, 0))
                        .target(fragment.gameIconImageView)
                        .build()
                    imageLoader.enqueue(request)
                }
            }
            else -> {
                // Unlike mode 0, every match contributes its version, so the same example offers
                // 1.0 and 2.0. With no match the adapter is empty and the suggestions vanish.
                val filtered = allGames.filter { it.title.equals(editable?.toString(), ignoreCase = true) }
                val versions = filtered.map { it.version }
                val adapter = ArrayAdapter(
                    fragment.requireContext(),
                    R.layout.autocomplete_version_list_item,
                    versions
                )
                val autoComplete = versionLayout.editText as? AutoCompleteTextView
                autoComplete?.setAdapter(adapter)
            }
        }
    }
}
