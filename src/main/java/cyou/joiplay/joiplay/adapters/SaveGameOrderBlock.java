/*
 * A coroutine block in the Function2 shape Kotlin uses for suspend lambdas. It saves
 * GameListAdapter's current game order through saveGameMapOnItemClear.
 */
package cyou.joiplay.joiplay.adapters;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The block GameItemTouchCallback launches after a drag: saves the new order of the games. */
public final class SaveGameOrderBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final GameListAdapter adapter;

    public SaveGameOrderBlock(GameListAdapter adapter, Continuation<? super Unit> continuation) {
        this.adapter = adapter;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Called without a continuation, so the save runs to its end inside this call before the
        // block returns Unit.
        GameMapSaverKt.saveGameMapOnItemClear(adapter);
        return Unit.INSTANCE;
    }
}
