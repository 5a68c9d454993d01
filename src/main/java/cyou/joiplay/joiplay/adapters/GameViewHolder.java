/*
 * RecyclerView holder for a game row that keeps its GameListAdapter; click handlers such as
 * ViewClickListener reach showMenu through this field.
 */
package cyou.joiplay.joiplay.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class GameViewHolder extends RecyclerView.ViewHolder {
    public static final int GAME_VIEW_TYPE = 0;
    public final GameListAdapter adapter;

    public GameViewHolder(GameListAdapter gameListAdapter, View view) {
        super(view);
        Intrinsics.checkNotNullParameter(gameListAdapter, "adapter");
        this.adapter = gameListAdapter;
    }
}
