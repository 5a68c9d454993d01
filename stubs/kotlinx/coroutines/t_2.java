// Stand-in for an R8-renamed library type: kotlinx.coroutines' CoroutineExceptionHandler, whose
// handleException the app's handlers implement as a0.
package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface t_2 extends CoroutineExceptionHandler {
    void a0(CoroutineContext context, Throwable exception);

    @Override
    default void handleException(CoroutineContext context, Throwable exception) {
        a0(context, exception);
    }
}
