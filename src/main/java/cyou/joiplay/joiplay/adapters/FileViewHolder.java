/*
 * A RecyclerView holder for a file row; it adds nothing to the base class.
 */
package cyou.joiplay.joiplay.adapters;

import androidx.recyclerview.widget.RecyclerView;

public final class FileViewHolder extends RecyclerView.ViewHolder {

    public FileViewHolder(android.view.View itemView) {
        super(itemView);
    }
}
