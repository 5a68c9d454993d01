// Stand-in for kotlin.coroutines.CoroutineContext as a shrunk exception handler (kotlinx.coroutines.t_2)
// receives it: wraps the context of the failed coroutine.
package kotlin.coroutines;

public final class i_2 {
    public final CoroutineContext context;

    public i_2(CoroutineContext context) {
        this.context = context;
    }
}
