/*
 * Holds the title and text views of one game-menu row, looked up once from the row view so callers
 * can set their text without repeating findViewById.
 */
package cyou.joiplay.joiplay.adapters;

import android.view.View;

import com.google.android.material.textview.MaterialTextView;
import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.R;

public final class GameMenuItemHolder {
    public final MaterialTextView titleView;
    public final MaterialTextView textView;

    public GameMenuItemHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View titleFound = view.findViewById(R.id.item_game_menu_title);
        // Each lookup throws if the layout lacks the id, and the cast fails unless the view is a
        // MaterialTextView.
        Intrinsics.checkNotNullExpressionValue(titleFound, "findViewById(...)");
        this.titleView = (MaterialTextView) titleFound;
        View textFound = view.findViewById(R.id.item_game_menu_text);
        Intrinsics.checkNotNullExpressionValue(textFound, "findViewById(...)");
        this.textView = (MaterialTextView) textFound;
    }
}
