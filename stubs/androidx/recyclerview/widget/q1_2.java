// Stand-in for the shrunk name of RecyclerView.ViewHolder.
package androidx.recyclerview.widget;

import android.view.View;

public abstract class q1_2 extends RecyclerView.ViewHolder {
    public q1_2(View itemView) {
        super(itemView);
    }
}
