package cyou.joiplay.joiplay.adapters;

import android.view.View;

import androidx.core.view.c1_2;
import androidx.core.view.r0_2;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q1_2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.commons.models.Game;
import cyou.joiplay.joiplay.JoiPlay;
import cyou.joiplay.joiplay.fragments.LauncherFragment;

import java.util.WeakHashMap;

import kotlinx.coroutines.Dispatchers;

public final class GameItemTouchCallback extends androidx.recyclerview.widget.w_2 {
    public final AdapterCallback adapter;
    /**
     * Always true; no other value is set.
     */
    public final boolean longPressDragEnabled;

    public GameItemTouchCallback(GameListAdapter adapter) {
        this.adapter = adapter;
        this.longPressDragEnabled = true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    /** Rows move in every direction in the grid, up and down in the list; no swipe. */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (((GameListAdapter) adapter).getLayoutMode() != LauncherFragment.LayoutMode.List) {
            flags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(flags, 0);
    }

    /** Remembers where a drag starts, so a drop at the same place opens the menu instead. */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            ((GameListAdapter) adapter).selectedIndex = viewHolder.getBindingAdapterPosition();
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        GameListAdapter gameListAdapter = (GameListAdapter) adapter;
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        gameListAdapter.games.add(to, gameListAdapter.games.remove(from));
        gameListAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Restores the elevation saved in the view tag, clears the tag and resets translation. Game
     * holders may then get extra handling.
     */
    @Override
    public final void a(RecyclerView recyclerView, q1_2 viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        View view = viewHolder.itemView;
        int tag = R.id.item_touch_helper_previous_elevation;
        Object tag2 = view.getTag(tag);
        // Only a Float tag is restored. Any other tag leaves elevation as it is, but the tag is
        // cleared either way.
        Float f = tag2 instanceof Float ? (Float) tag2 : null;
        if (f != null) {
            float f2 = f.floatValue();
            WeakHashMap viewCompatMap = c1_2.a;
            r0_2.s(view, f2);
        }
        view.setTag(tag, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        if (viewHolder instanceof GameViewHolder) {
            GameViewHolder holder = (GameViewHolder) viewHolder;
            GameListAdapter adapter = (GameListAdapter) this.adapter;
            adapter.getClass();
            // The bounds check covers getBindingAdapterPosition returning -1 (NO_POSITION) for a
            // holder no longer bound, and positions past the end of games.
            if (holder.getBindingAdapterPosition() < adapter.games.size() && holder.getBindingAdapterPosition() >= 0) {
                Game item = (Game) adapter.games.get(holder.getBindingAdapterPosition());
                // A position other than spanCount passes GameListAdapter$onItemClear$1 with
                // JoiPlay.applicationScope; a position equal to it opens the item's menu anchored
                // to the row.
                if (holder.getBindingAdapterPosition() != adapter.selectedIndex) {
                    JoiPlay.Companion.getClass();
                    kotlinx.coroutines.CoroutineScope scope = JoiPlay.applicationScope;
                    Intrinsics.checkNotNull(scope);
                    BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new GameListAdapter$onItemClear$1(adapter, null));
                } else {
                    View itemView = holder.itemView;
                    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
                    adapter.showMenu(holder, itemView, item);
                }
            }
        }
    }
}
