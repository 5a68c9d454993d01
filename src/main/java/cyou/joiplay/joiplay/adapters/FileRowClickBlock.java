/*
 * A coroutine block in the Function2 shape Kotlin uses for suspend lambdas. It passes a tapped
 * row's file, with the adapter and context, to loadOrCopyItem.
 */
package cyou.joiplay.joiplay.adapters;

import android.content.Context;
import java.io.File;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The block a file row's click launches: opens a folder, or hands a file to copyItem. */
public final class FileRowClickBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final File file;
    private final FileManagerAdapter adapter;
    private final Context context;

    public FileRowClickBlock(File file, FileManagerAdapter adapter, Context context, Continuation<? super Unit> continuation) {
        this.file = file;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // loadOrCopyItem is called as a plain function with no continuation, so the block always
        // finishes at once with Unit and never suspends.
        LoadOrCopyItemKt.loadOrCopyItem(adapter, context, file);
        return Unit.INSTANCE;
    }
}
