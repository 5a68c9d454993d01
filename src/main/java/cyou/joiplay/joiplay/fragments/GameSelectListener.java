/*
 * Handles clicks in a game picker for SettingsFragment. It records the clicked position, maps that
 * position to a Game from the list, and asks the fragment to reload its settings for that game.
 * Clicking the position that is already selected does nothing.
 */
package cyou.joiplay.joiplay.fragments;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cyou.joiplay.commons.models.Game;

import java.util.List;

public final class GameSelectListener implements AdapterView.OnItemClickListener {
    public final SettingsFragment settingsFragment;
    public final List games;

    public GameSelectListener(SettingsFragment settingsFragment, List games) {
        this.settingsFragment = settingsFragment;
        this.games = games;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        SettingsFragment fragment = this.settingsFragment;


        Log.d("SettingsFragment", "Index: " + position);

        // Skipping an equal position avoids a second updateSettings call when the user taps the
        // current item again.
        if (fragment.selectedIndex != position) {
            fragment.selectedIndex = position;
            Game game;

            // Position 0 stands for no game, the list starts at position 1
            if (position > 0) {
                // Position 3, for example, reads list index 2, so the list must hold at least as
                // many games as the highest clickable position.
                game = (Game)this.games.get(position - 1);
            } else {
                game = null;
            }

            fragment.selectedGame = game;
            fragment.updateSettings(game);
        }
    }
}
