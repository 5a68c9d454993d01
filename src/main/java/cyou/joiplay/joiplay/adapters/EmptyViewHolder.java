package cyou.joiplay.joiplay.adapters;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(android.view.View itemView) {
        super(itemView);
    }
}
