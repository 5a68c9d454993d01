/*
 * Rebuilds the launcher's game list from the adapter's filteredGames, sorts it, and then narrows
 * it by the selected engine types and by a fuzzy title search, notifying the adapter after each
 * change. The search scores each title with calculateStringSimilarity, which relies on
 * levenshteinDistance. The sort order is saved first when requested, and the call always ends by
 * dismissing the dialog held in progressDialog, so its element must be set before the call.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputLayout
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.models.SettingsFactory
import cyou.joiplay.joiplay.models.GameMapLoader
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal fun applyFilter(
    sortingCheckBox: MaterialCheckBox,
    fragment: LauncherFragment,
    searchInput: TextInputLayout,
    progressDialog: Ref.ObjectRef<MaterialDialog>
) {
    // The sort order is written to the app settings only when this box is checked, but the list
    // below is sorted by fragment.sortOrder either way.
    if (sortingCheckBox.isChecked) {
        val settings = GameMapLoader.getSettings()
        settings.app.put("sort", cyou.joiplay.commons.models.PrimitiveData(null, fragment.sortOrder, null))

        SettingsFactory.save(settings, null)
    }

    // A missing EditText or missing text gives an empty search, which skips the title filter
    // below.
    fragment.searchText = searchInput.editText?.text?.toString() ?: ""

    // Clearing and refilling from filteredGames means each call starts over from that list instead
    // of narrowing the previous result.
    fragment.adapter.games.clear()
    fragment.adapter.games.addAll(0, fragment.adapter.filteredGames)
    fragment.adapter.notifyDataSetChanged()

    fragment.adapter.sortGames(fragment.requireContext(), fragment.sortOrder)

    val types = fragment.requireContext().resources.getStringArray(R.array.types)
    // Keys are the localized labels from R.array.types, paired by position, so this mapping must
    // follow that array's order; the array needs at least 11 entries or the indexing throws.
    val typeMap = mapOf(
        types[0] to "renpy",
        types[1] to "rpgmxp",
        types[2] to "rpgmvx",
        types[3] to "rpgmvxace",
        types[4] to "rpgmmv",
        types[5] to "rpgmmz",
        types[6] to "mkxp-z",
        types[7] to "html",
        types[8] to "tyrano",
        types[9] to "construct",
        types[10] to "flash"
    )
    // A selected label that is not a key maps to null, so it never equals a non-null game type.
    val allowedTypes = fragment.selectedTypes.map { typeMap[it] }

    // An empty selection keeps every type.
    if (allowedTypes.isNotEmpty()) {
        // Games are collected first and removed afterwards, because removing them inside forEach
        // would change the list while it is being iterated.
        val listToRemove = mutableListOf<Game>()
        fragment.adapter.games.forEach {
            if (!allowedTypes.contains(it.type)) {
                listToRemove.add(it)
            }
        }

        fragment.adapter.games.removeAll(listToRemove)
        fragment.adapter.notifyDataSetChanged()
    }

    if (fragment.searchText.isNotBlank()) {
        val filter = fragment.searchText
        val results = fragment.adapter.games.associateWith { game ->
            calculateStringSimilarity(game.title, filter)
        }

        val poorMatches = mutableListOf<Game>()

        fragment.adapter.games.forEach { game ->
            if ((results.get(game) ?: 0) < 70) {
                poorMatches.add(game)
            }
        }

        fragment.adapter.games.removeAll(poorMatches)

        if (fragment.adapter.games.size > 1) {
            // The remaining games are reordered with the best match first, which replaces the
            // sortOrder ordering applied above.
            fragment.adapter.games.sortByDescending { results[it] }
        }

        fragment.adapter.notifyDataSetChanged()
    }

    progressDialog.element.dismiss()
}

// Scores from 0 upwards how well the query matches the text; a full substring match scores 100,
// otherwise every query word is scored against its closest word of the text and exact words weigh 1.2x
private fun calculateStringSimilarity(text: String, query: String): Int {
    val lowerText = text.lowercase(Locale.ROOT)
    val lowerQuery = query.lowercase(Locale.ROOT)
    // A hit on the whole query returns at once, so "quest" in "Final Quest" scores 100 without any
    // word matching.
    if (lowerText.contains(lowerQuery)) {
        return 100
    }

    val textWords = text.lowercase(Locale.ROOT).split(" ")
    val queryWords = query.lowercase(Locale.ROOT).split(" ")
    val wordScores = LinkedHashMap<String, Int>()
    var wordCount = 0
    for (queryWord in queryWords) {
        if (queryWord.isBlank()) continue
        wordCount++
        var bestScore = 0
        for (textWord in textWords) {
            if (textWord.isBlank()) continue
            val distance = levenshteinDistance(textWord, queryWord)
            // When the distance is larger than the query word's length the score is negative, and
            // a negative score never beats the starting 0.
            val score = ((queryWord.length - distance).toFloat() / queryWord.length * 100).roundToInt()
            if (score > bestScore) {
                bestScore = score
            }
        }
        wordScores[queryWord] = bestScore
    }

    var total = 0
    for (score in wordScores.values.sortedDescending().take(wordCount)) {
        // Because only exact words are boosted, scores can go above 100: "red dragon" against
        // "Dragon Red" gives (120 + 120) / 2 = 120.
        total += if (score == 100) (score * 1.2).roundToInt() else score
    }
    return (total.toFloat() / wordCount).roundToInt()
}

// Edit distance between two words, computed with two alternating rows
private fun levenshteinDistance(lhs: String, rhs: String): Int {
    if (lhs == rhs) return 0
    if (lhs.isBlank()) return rhs.length
    if (rhs.isBlank()) return lhs.length

    val lhsLength = lhs.length + 1
    val rhsLength = rhs.length + 1
    // current starts as the row for an empty rhs prefix, holding distance j to the first j letters
    // of lhs; each pass of i swaps the two rows and fills the row for the first i letters of rhs.
    var current = Array(lhsLength) { it }
    var previous = Array(lhsLength) { 0 }
    for (i in 1 until rhsLength) {
        val swap = previous
        previous = current
        current = swap
        current[0] = i
        for (j in 1 until lhsLength) {
            val match = if (lhs[j - 1] == rhs[i - 1]) 0 else 1
            current[j] = minOf(minOf(previous[j] + 1, current[j - 1] + 1), previous[j - 1] + match)
        }
    }
    // After the last pass, current is the row for the whole of rhs, so its last cell is the
    // distance between the two full words.
    return current[lhsLength - 1]
}
