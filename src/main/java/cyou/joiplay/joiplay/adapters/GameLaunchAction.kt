package cyou.joiplay.joiplay.adapters

import android.view.View
import cyou.joiplay.commons.models.Game
import cyou.joiplay.joiplay.utilities.GameLauncher
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the launcher action for a game's type.
 *
 * @property view View used for context.
 * @property item Game metadata.
 */
internal class GameLaunchAction(
    private val view: View,
    private val item: Game
) : Function1<CoroutineScope, Unit> {
    /**
     * The scope is ignored; only the view's context and the game's type reach the launcher.
     */
    override fun invoke(scope: CoroutineScope) {
        GameLauncher.launch(view.context, item)
    }
}
