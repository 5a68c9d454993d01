package cyou.joiplay.joiplay.adapters;

import androidx.recyclerview.widget.q1_2;

public final class FileViewHolder extends q1_2 {

    public FileViewHolder(android.view.View itemView) {
        super(itemView);
    }
}
