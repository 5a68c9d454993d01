// Stand-in for kotlin.coroutines.AbstractCoroutineContextElement under its shrunk name: the base
// of the app's coroutine exception handlers.
package kotlin.coroutines;

public abstract class a_2 extends AbstractCoroutineContextElement {
    public a_2(CoroutineContext.Key<?> key) {
        super(key);
    }
}
