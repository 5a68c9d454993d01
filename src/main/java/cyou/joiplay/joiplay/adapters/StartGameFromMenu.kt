/*
 * Starts a game through GameLauncher using the given view's context.
 */
package cyou.joiplay.joiplay.adapters

import android.view.View
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.utilities.GameLauncher

private fun startGameFromMenu(view: View, item: Game) {
    GameLauncher.start(view.context, item)
}
