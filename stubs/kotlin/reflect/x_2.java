// Stand-in for an R8-merged helper class: kotlinx.coroutines' CoroutineScope factory (a) and
// kotlin.io's Reader.readText (y), as the app calls them.
// Robolectric shares kotlin.* classes with the test JVM but loads kotlinx.* in its sandbox, so this
// class names no kotlinx type and makes the scope through the current thread's class loader.
package kotlin.reflect;

import java.io.Reader;
import kotlin.coroutines.CoroutineContext;
import kotlin.io.TextStreamsKt;

public final class x_2 {
    private x_2() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(CoroutineContext context) {
        try {
            Class<?> scopes = Class.forName("kotlinx.coroutines.CoroutineScopeKt", true, Thread.currentThread().getContextClassLoader());
            return (T) scopes.getMethod("CoroutineScope", CoroutineContext.class).invoke(null, context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String y(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
