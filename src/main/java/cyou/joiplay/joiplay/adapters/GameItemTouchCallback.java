/*
 * Reorders the game list by drag through ItemTouchHelper, and a long press on any row starts the
 * drag. While a row is dragged, onMove moves its entry within the adapter's games list and
 * notifies the adapter, so the list order and the screen stay in step. On release, clearView
 * undoes the lift and the offset. It then compares the end position with selectedIndex, which
 * onSelectedChanged wrote when the drag began, to choose between saving the order and showing the
 * menu.
 */
package cyou.joiplay.joiplay.adapters;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.commons.models.Game;
import cyou.joiplay.joiplay.JoiPlay;
import cyou.joiplay.joiplay.fragments.LauncherFragment;

import kotlinx.coroutines.Dispatchers;

public final class GameItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Typed as AdapterCallback but cast to GameListAdapter on every use; the constructor accepts
     * only a GameListAdapter, so those casts cannot fail.
     */
    public final AdapterCallback adapter;
    public final boolean longPressDragEnabled;

    public GameItemTouchCallback(GameListAdapter adapter) {
        this.adapter = adapter;
        // Fixed at true, so a long press on any row starts a drag.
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
        // Only drag starts are recorded. On release ItemTouchHelper calls this with a null holder
        // and ACTION_STATE_IDLE, which leaves selectedIndex unchanged for clearView to compare
        // against.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            ((GameListAdapter) adapter).selectedIndex = viewHolder.getBindingAdapterPosition();
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        GameListAdapter gameListAdapter = (GameListAdapter) adapter;
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        // Removing and then inserting shifts the entries between the two positions by one; with
        // games [A,B,C], moving from 0 to 2 gives remove(0)=A, leaving [B,C], then add(2,A) gives
        // [B,C,A].
        gameListAdapter.games.add(to, gameListAdapter.games.remove(from));
        // The notification must describe the same move just made to games, or the RecyclerView's
        // positions and the list disagree.
        gameListAdapter.notifyItemMoved(from, to);
        // Returning true tells ItemTouchHelper the move happened, so later onMove calls receive
        // the updated positions.
        return true;
    }

    /**
     * Empty because getMovementFlags gives no swipe directions, so this is never reached by a
     * swipe.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        View view = viewHolder.itemView;
        // ItemTouchHelper stores the row's elevation from before the drag under this tag;
        // restoring it and clearing the tag removes the lifted look.
        int tag = R.id.item_touch_helper_previous_elevation;
        Object savedTag = view.getTag(tag);
        Float elevation = savedTag instanceof Float ? (Float) savedTag : null;
        if (elevation != null) {
            float f2 = elevation.floatValue();
            ViewCompat.setElevation(view, f2);
        }
        view.setTag(tag, null);
        // Resets the drag offset so the row sits at its laid-out place.
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        if (viewHolder instanceof GameViewHolder) {
            GameViewHolder holder = (GameViewHolder) viewHolder;
            GameListAdapter adapter = (GameListAdapter) this.adapter;
            adapter.getClass();
            // The position can be NO_POSITION (-1), or past the end if the list changed during the
            // drag; both cases skip saving and the menu.
            if (holder.getBindingAdapterPosition() < adapter.games.size() && holder.getBindingAdapterPosition() >= 0) {
                Game item = adapter.games.get(holder.getBindingAdapterPosition());
                // A position other than selectedIndex passes SaveGameOrderBlock with
                // JoiPlay.applicationScope; a position equal to it opens the item's menu anchored
                // to the row.
                if (holder.getBindingAdapterPosition() != adapter.selectedIndex) {
                    JoiPlay.Companion.getClass();
                    kotlinx.coroutines.CoroutineScope scope = JoiPlay.applicationScope;
                    Intrinsics.checkNotNull(scope);
                    // Saving runs on the IO dispatcher in the application-wide scope rather than a
                    // scope tied to this view, and the scope is checked non-null first.
                    BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveGameOrderBlock(adapter, null));
                } else {
                    View itemView = holder.itemView;
                    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
                    adapter.showMenu(holder, itemView, item);
                }
            }
        }
    }
}
