/*
 * Click listener whose three Object fields are cast according to kind. Any kind other than 0 reads
 * them as a GameViewHolder, an ImageButton and a Game, then opens the game menu through the
 * holder's adapter, anchored to the button.
 */
package cyou.joiplay.joiplay.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.commons.models.Game;

import java.io.File;

import kotlinx.coroutines.Dispatchers;

// Click listener shared by file-manager rows (kind 0) and the game menu button (other kinds).
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Each field's type depends on kind, and onClick casts them, so a listener built with the
     * wrong objects fails with ClassCastException on click.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ViewClickListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Kind 0 expects a File, its FileManagerAdapter and a Context, and passes them to a
            // FileRowClickBlock block.
            case 0: {
                File file = (File) first;
                FileManagerAdapter adapter = (FileManagerAdapter) second;
                Context context = (Context) third;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // A new CoroutineScope on the IO dispatcher is made for each click and not kept,
                // so the file work runs off the main thread and nothing here can cancel it.
                BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FileRowClickBlock(file, adapter, context, null));
                return;
            }
            default: {
                GameViewHolder holder = (GameViewHolder) first;
                ImageButton moreButton = (ImageButton) second;
                Game item = (Game) third;
                // These checks throw if a field is null, so a listener built for the menu must
                // carry all three values.
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(moreButton, "$moreButton");
                Intrinsics.checkNotNullParameter(item, "$item");
                // The button is the menu anchor here, whereas GameItemTouchCallback anchors to the
                // whole row after a drag that ends in place.
                holder.adapter.showMenu(holder, moreButton, item);
                return;
            }
        }
    }
}
