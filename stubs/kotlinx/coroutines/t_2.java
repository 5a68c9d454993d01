// Stand-in for kotlinx.coroutines.CoroutineExceptionHandler under its shrunk name: a0 is
// handleException, so a class implementing a0 is a real exception handler.
package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface t_2 extends CoroutineExceptionHandler {
    void a0(kotlin.coroutines.i_2 context, Throwable exception);

    @Override
    default void handleException(CoroutineContext context, Throwable exception) {
        a0(new kotlin.coroutines.i_2(context), exception);
    }
}
