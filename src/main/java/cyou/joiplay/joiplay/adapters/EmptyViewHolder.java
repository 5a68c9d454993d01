package cyou.joiplay.joiplay.adapters;

import androidx.recyclerview.widget.q1_2;

public final class EmptyViewHolder extends q1_2 {

    protected EmptyViewHolder() {
        // Passes a null item view, so this holder has no row to show.
        super(null);
    }
}
