/*
 * Copies what the user types into the LauncherFragment's gameEntry. Only afterTextChanged does
 * work, once the edit has been applied; the other two callbacks are empty. In mode 0 the text is
 * compared, ignoring case, against the fragment's titleSuggestions. A match fills the id, title,
 * version and a remote icon path from that suggestion. With no match, the id is derived from the
 * typed title through GameLauncher.idFromTitle, and the version and icon are cleared. In every
 * mode a null Editable is treated as empty text.
 */
package cyou.joiplay.joiplay.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import cyou.joiplay.joiplay.utilities.GameEntry;
import cyou.joiplay.joiplay.utilities.GameLauncher;

import java.util.ArrayList;

// Mode 0 matches the title against known games, mode 1 sets the title, other modes set the version
public final  class GameSearchWatcher implements TextWatcher {
    public final int mode;
    public final LauncherFragment fragment;

    public GameSearchWatcher(LauncherFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fallback value for mode 1 and the version mode when the Editable is null.
        String text = "";
        switch(mode) {
            case 0 -> {
                fragment.gameEntry.id = "";
                Iterable suggestions = fragment.titleSuggestions;
                ArrayList matches = new ArrayList<>();

                for (Object suggestion : suggestions) {
                    // The comparison ignores case, so typing "my game" matches a suggestion titled
                    // "My Game".
                    if (kotlin.text.StringsKt.equals(((GameEntry) suggestion).title, s != null ? s.toString() : null, true)) {
                        matches.add(suggestion);
                    }
                }

                if (!matches.isEmpty()) {
                    // Only the first match is used, and the title is copied from the suggestion,
                    // so typing "my game" stores "My Game".
                    GameEntry matchedGame = (GameEntry) matches.get(0);
                    fragment.gameEntry.id = String.valueOf(matchedGame.id);
                    fragment.gameEntry.title = matchedGame.title;
                    fragment.gameEntry.version = matchedGame.version;
                    fragment.gameEntry.icon = "https://cdn.example/games/images/" + matchedGame.id + "/icon.webp";
                } else {
                    String title;
                    if (s == null || (title = s.toString()) == null) {
                        title = "";
                    }

                    fragment.gameEntry.title = title;
                    // The id is recomputed from the stored title, so it follows the typed text
                    // whenever no known game matches.
                    fragment.gameEntry.id = GameLauncher.idFromTitle(fragment.gameEntry.title);
                    fragment.gameEntry.version = "";
                    fragment.gameEntry.icon = "";
                }
                return;
            }
            case 1 -> {
                if (s != null) {
                    String title = s.toString();
                    if (title != null) {
                        text = title;
                    }
                }

                // Mode 1 updates the title and id but leaves the version and icon as they were.
                fragment.gameEntry.title = text;
                fragment.gameEntry.id = GameLauncher.idFromTitle(fragment.gameEntry.title);
                return;
            }
            default -> {
                if (s != null) {
                    String version = s.toString();
                    if (version != null) {
                        text = version;
                    }
                }

                // This branch changes only the version; the title, id and icon keep their values.
                fragment.gameEntry.version = text;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
