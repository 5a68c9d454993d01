// Stand-in for kotlinx.coroutines' Dispatchers under its shrunk name: a = Default, b = IO.
package kotlinx.coroutines;

public final class f0_2 {
    public static final CoroutineDispatcher a = Dispatchers.getDefault();
    public static final CoroutineDispatcher b = Dispatchers.getIO();

    private f0_2() {
    }
}
