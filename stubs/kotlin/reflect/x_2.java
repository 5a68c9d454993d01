// Stand-in for an R8-merged helper class: kotlinx.coroutines' CoroutineScope factory (a) and
// kotlin.io's Reader.readText (y), and Job() (b), as the app calls them.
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

    /** Job(): a new job, as the context element PluginEditorActivity cancels in onDestroy. */
    public static CoroutineContext b() {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class<?> job = Class.forName("kotlinx.coroutines.Job", true, loader);
            return (CoroutineContext) Class.forName("kotlinx.coroutines.JobKt", true, loader).getMethod("Job", job).invoke(null, (Object) null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String y(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
