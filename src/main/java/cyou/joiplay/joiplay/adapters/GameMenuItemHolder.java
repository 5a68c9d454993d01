package cyou.joiplay.joiplay.adapters;

import android.view.View;

import com.google.android.material.textview.MaterialTextView;
import com.google.android.play.core.assetpacks.h0_2;

import cyou.joiplay.joiplay.R;

public final class GameMenuItemHolder {
    public final MaterialTextView titleView;
    public final MaterialTextView textView;

    /**
     * Looks up the title and text views once so the row reuses them; the view must contain
     * item_game_menu_title and item_game_menu_text.
     */
    public GameMenuItemHolder(View view) {
        h0_2.j(view, "view");
        View titleFound = view.findViewById(R.id.item_game_menu_title);
        h0_2.i(titleFound, "findViewById(...)");
        this.titleView = (MaterialTextView) titleFound;
        View textFound = view.findViewById(R.id.item_game_menu_text);
        h0_2.i(textFound, "findViewById(...)");
        this.textView = (MaterialTextView) textFound;
    }
}
