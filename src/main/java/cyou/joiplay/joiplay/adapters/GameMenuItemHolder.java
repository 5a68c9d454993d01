package cyou.joiplay.joiplay.adapters;

import android.view.View;

import com.google.android.material.textview.MaterialTextView;
import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.R;

public final class GameMenuItemHolder {
    public final MaterialTextView titleView;
    public final MaterialTextView textView;

    /**
     * Looks up the title and text views once so the row reuses them; the view must contain
     * item_game_menu_title and item_game_menu_text.
     */
    public GameMenuItemHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View viewA = view.findViewById(R.id.item_game_menu_title);
        Intrinsics.checkNotNullExpressionValue(viewA, "findViewById(...)");
        MaterialTextView materialTextView = (MaterialTextView) viewA;
        this.titleView = materialTextView;
        View viewB = view.findViewById(R.id.item_game_menu_text);
        Intrinsics.checkNotNullExpressionValue(viewB, "findViewById(...)");
        MaterialTextView materialTextView2 = (MaterialTextView) viewB;
        this.textView = materialTextView2;
    }
}
