/*
 * A coroutine block in the Function2 shape Kotlin uses for suspend lambdas. It saves the plugin
 * list of a PluginEditorActivity by delegating to savePluginList.
 */
package cyou.joiplay.joiplay.activities;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The block the plugin editor's Save button launches: writes the list back to plugins.js. */
public final class SavePluginListBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final PluginEditorActivity activity;

    public SavePluginListBlock(PluginEditorActivity activity, Continuation<? super Unit> continuation) {
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Whatever savePluginList returns, including a suspension marker, is returned as is.
        return SavePluginListKt.savePluginList(activity, continuation);
    }
}
