/*
 * Resets the launcher's type filter, restores the full game list in the adapter, re-sorts it by
 * the saved sort choice, then closes the progress dialog.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton
import cyou.joiplay.joiplay.models.GameMapLoader

fun applySortSelection(
    launcher: LauncherFragment,
    sortList: List<String>,
    sortingButton: MaterialButton,
    progressDialog: MaterialDialog
): Unit =
    with(launcher) {
        selectedTypes.clear()
        // sortList must not be empty, because its first entry is the fallback passed for the
        // "sort" key.
        val sort = getString(GameMapLoader.getSettings().app, "sort", sortList[0])
        sortingButton.text = sort
        adapter.games.clear()
        adapter.games.addAll(0, adapter.gamesFull)
        adapter.notifyDataSetChanged()
        adapter.sortGames(requireContext(), sort)
        progressDialog.dismiss()
    }
