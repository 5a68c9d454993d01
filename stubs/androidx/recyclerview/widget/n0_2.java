// Stand-in for RecyclerView.Adapter under its shrunk name, over the shrunk ViewHolder q1_2.
package androidx.recyclerview.widget;

public abstract class n0_2 extends RecyclerView.Adapter<q1_2> {
}
