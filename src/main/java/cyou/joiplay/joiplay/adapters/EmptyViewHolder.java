package cyou.joiplay.joiplay.adapters;

import androidx.recyclerview.widget.q1_2;

public final class EmptyViewHolder extends q1_2 {

    public EmptyViewHolder(android.view.View itemView) {
        super(itemView);
    }
}
