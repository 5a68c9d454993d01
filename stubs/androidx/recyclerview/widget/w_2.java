// Stand-in for the shrunk name of ItemTouchHelper.Callback; a is clearView.
package androidx.recyclerview.widget;

public abstract class w_2 extends ItemTouchHelper.Callback {
    public abstract void a(RecyclerView recyclerView, q1_2 viewHolder);

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        a(recyclerView, (q1_2) viewHolder);
    }
}
