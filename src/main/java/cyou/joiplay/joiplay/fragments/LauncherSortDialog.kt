/*
 * A single-choice MaterialDialog over the sort_list array resource. Each pick builds a fresh
 * SortSelectedCallback and passes it the dialog, index and label.
 */
package cyou.joiplay.joiplay.fragments

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.button.MaterialButton
import cyou.joiplay.joiplay.R

/**
 * The filter dialog's sort chooser (app.listeners.ClickDispatcher code 1): the current sort is
 * preselected and the picked label goes to sortOrder and the sort button.
 */
fun LauncherFragment.Companion.showSortDialog(
    fragment: LauncherFragment,
    sortList: List<*>,
    currentSort: String,
    sort: MaterialButton,
) {
    MaterialDialog(fragment.requireContext()).show {
        // indexOf gives -1 when currentSort is absent, which leaves no row preselected. sortList
        // has to follow the array's order for the preselection to match.
        listItemsSingleChoice(R.array.sort_list, initialSelection = sortList.indexOf(currentSort)) { d, i, text ->
            SortSelectedCallback(fragment, sort)(d, i, text)
        }
        positiveButton(R.string.ok)
    }
}
