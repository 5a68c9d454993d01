package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.utilities.GameListLoader

/**
 * Stores the loaded game list in titleSuggestions on the fragment. The name list built from it
 * below is not kept.
 */
private suspend fun LauncherFragment.loadTitleSuggestions() {
  titleSuggestions =
    GameListLoader.loadGames(
      requireContext(),
    )

  titleSuggestions.map { it.name }
}
