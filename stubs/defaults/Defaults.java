// Stand-in for two library constants that coil/f_2 and OwnerExceptionHandler read: KEY is
// CoroutineExceptionHandler.Key, EMPTY is coil's empty strong memory cache.
package defaults;

import coil.bitmap.EmptyBitmapReferenceCounter;
import coil.memory.EmptyWeakMemoryCache;
import coil.memory.StrongMemoryCache;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class Defaults {
    public static final CoroutineContext.Key<CoroutineExceptionHandler> KEY = CoroutineExceptionHandler.Key;
    public static final coil.memory.t_2 EMPTY = new coil.memory.t_2(StrongMemoryCache.Companion.invoke(
            EmptyWeakMemoryCache.INSTANCE, EmptyBitmapReferenceCounter.INSTANCE, 0, null));

    private Defaults() {
    }
}
