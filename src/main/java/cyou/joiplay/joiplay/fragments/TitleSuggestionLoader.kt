/*
 * Extension that fills the fragment's titleSuggestions from the game ID list, read through the
 * fragment's context.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.utilities.getGameIdList

private suspend fun LauncherFragment.loadTitleSuggestions() {
  titleSuggestions =
    requireContext().getGameIdList(
    )

  titleSuggestions.map { it.title }
}
