// Stand-in for an R8-merged helper class: kotlinx.coroutines' CoroutineScope factory (a) and
// kotlin.io's Reader.readText (y), as the app calls them.
package kotlin.reflect;

import java.io.Reader;
import kotlin.coroutines.CoroutineContext;
import kotlin.io.TextStreamsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class x_2 {
    private x_2() {
    }

    public static CoroutineScope a(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    public static String y(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
