/*
 * Opens a game from a shortcut intent by looking up its "id" extra in the game map and, when a
 * game is found, launching it from a main-thread coroutine.
 */
package cyou.joiplay.joiplay.activities

import android.os.Bundle
import kotlinx.coroutines.launch
import androidx.appcompat.app.AppCompatActivity
import cyou.joiplay.joiplay.utilities.GameLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import cyou.joiplay.joiplay.models.GameMapLoader

class ShortcutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val id = intent.getStringExtra("id")

        // A null, blank or unknown id launches nothing, and the activity simply closes.
        if (id != null && !id.isBlank()) {
            val game = GameMapLoader.getGameMap().map[id]
            if (game != null) {
                CoroutineScope(Dispatchers.Main).launch {
                    GameLauncher.launchGame(this@ShortcutActivity, game)
                }
            }
        }

        // Runs in every case; Dispatchers.Main dispatches the launch later, so launchGame executes
        // after finish has been called.
        finish()
    }
}
