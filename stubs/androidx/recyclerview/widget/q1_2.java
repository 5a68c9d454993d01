// Stand-in for RecyclerView.ViewHolder under its shrunk name; the app's holders extend it.
package androidx.recyclerview.widget;

import android.view.View;

public abstract class q1_2 extends RecyclerView.ViewHolder {
    public q1_2(View itemView) {
        super(itemView);
    }
}
