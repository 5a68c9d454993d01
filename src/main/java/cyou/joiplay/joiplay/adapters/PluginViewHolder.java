/*
 * A RecyclerView holder for a plugin row that adds no fields. The class is final and both
 * constructors are non-public, so only this package creates holders.
 */
package cyou.joiplay.joiplay.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// View holder for a plugin card.
public final class PluginViewHolder extends RecyclerView.ViewHolder {

    /**
     * Passes a null item view; only the View constructor gives a usable holder.
     */
    protected PluginViewHolder() {
        super(null);
    }

    PluginViewHolder(View view) {
        super(view);
    }
}
