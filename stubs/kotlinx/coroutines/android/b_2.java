// Stand-in for an R8-renamed library class: kotlinx-coroutines-android's exception pre-handler
// entry of the service list in app.core.SettingsHelpers; it leaves exceptions to the next handler.
package kotlinx.coroutines.android;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class b_2 extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public b_2() {
        super(CoroutineExceptionHandler.Key);
    }

    /**
     * Empty; the library's calls Android's pre-handler on API 26–27.
     */
    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
    }
}
