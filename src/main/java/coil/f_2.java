package coil;

import android.app.ActivityManager;
import android.content.Context;

import coil.bitmap.BitmapPool;
import bitmap.LruBitmapPool;
import bitmap.NoopTracker;
import bitmap.RealTracker;
import bitmap.Tracker;

import coil.memory.RealWeakMemoryCache;
import coil.memory.StrongMemoryCache;
import coil.memory.WeakMemoryCache;

import kotlin.jvm.internal.Intrinsics;

import loader.Caches;
import loader.ComponentBuilder;

import request.DefaultPool;

import support.ContextUtils;

/**
 * Builds an image loader sized from the device's memory and keeps one shared instance. Method a
 * reads the e_2 settings and takes the memory class in megabytes. It turns a share of that into a
 * byte budget split between a bitmap pool and a strong memory cache, then wires the caches, a
 * lazily built OkHttp call factory and components into a RealImageLoader. Method b returns the
 * cached loader, building it through a at most once.
 */
public final class f_2 {
    public static RealImageLoader b;
    public static final f_2 a = new f_2();

    public static RealImageLoader a(Context context) {
        e_2 settings = new e_2(context);
        Context applicationContext = settings.applicationContext;
        Intrinsics.checkNotNullParameter(applicationContext, "context");
        // 256 MB is kept when the lookup fails, since the exception is swallowed below.
        int memoryClass = 256;
        try {
            Object systemService = ContextUtils.getSystemService(applicationContext, ActivityManager.class);
            if (systemService == null) {
                String message = ("System service of type " + String.valueOf(ActivityManager.class) + " was not found.")
                        .toString();
                throw new IllegalStateException(message);
            }
            ActivityManager activityManager = (ActivityManager) systemService;
            // 0x100000 is ApplicationInfo.FLAG_LARGE_HEAP
            memoryClass = (applicationContext.getApplicationInfo().flags & 0x100000) != 0
                    ? activityManager.getLargeMemoryClass()
                    : activityManager.getMemoryClass();
        } catch (Exception ignore) {}
        // Share of the memory class (in megabytes) converted to bytes.
        double memoryClassMb = memoryClass;
        double cacheMb = settings.availableMemoryPercentage * memoryClassMb;
        double unit = 1024;
        // With a memoryClass of 256 and a 0.2 share, 51.2 MB times 1024 times 1024 is 53687091.2,
        // truncated to 53687091 bytes.
        long maxStrongMemoryCacheSize = (long) (cacheMb * unit * unit);
        boolean poolingEnabled = settings.bitmapPoolingEnabled;
        // Disabled pooling forces a zero pool. For example, a 0.5 share of 53687091 truncates to
        // 26843545, leaving 26843546 for the memory cache; a 0.0 share leaves the whole budget to
        // the cache.
        int maxBitmapPoolSize = (int) ((poolingEnabled ? settings.bitmapPoolPercentage : 0.0) * maxStrongMemoryCacheSize);
        int memoryCacheSize = (int) (maxStrongMemoryCacheSize - maxBitmapPoolSize);
        BitmapPool realBitmapPool;
        // A zero pool size, as on API 24 and above, picks EmptyBitmapPool instead of an LRU pool
        // of that size.
        if (maxBitmapPoolSize == 0) {
            realBitmapPool = new coil.bitmap.EmptyBitmapPool();
        } else {
            realBitmapPool = new LruBitmapPool(maxBitmapPoolSize);
        }
        WeakMemoryCache realMemoryCache;
        if (settings.trackWeakReferences) {
            realMemoryCache = new RealWeakMemoryCache(null);
        } else {
            realMemoryCache = coil.memory.EmptyWeakMemoryCache.INSTANCE;
        }
        Tracker realTracker;
        // The real tracker is given both the weak cache and the pool; without pooling, a no-op
        // tracker is used.
        if (poolingEnabled) {
            realTracker = new RealTracker(realMemoryCache, realBitmapPool);
        } else {
            realTracker = NoopTracker.INSTANCE;
        }
        // coil picks an LRU cache for a positive size, else one that forwards to a real weak cache,
        // else an empty one.
        StrongMemoryCache strongMemoryCache = StrongMemoryCache.Companion.invoke(realMemoryCache, realTracker.real, memoryCacheSize, null);
        Caches caches = new Caches(strongMemoryCache, realMemoryCache, realTracker, realBitmapPool);
        Context appContext = settings.applicationContext;
        DefaultPool defaultPool = settings.defaults;
        BitmapPool bitmapPool = (BitmapPool) caches.bitmapPool;
        kotlin.jvm.functions.Function0<okhttp3.Call.Factory> callFactoryInitializer =
                () -> new okhttp3.OkHttpClient.Builder().cache(coil.util.CoilUtils.createDefaultCache(appContext)).build();
        // The OkHttp client with its default disk cache is built only when the lazy value is first
        // requested, not while the loader is being constructed.
        kotlin.Lazy lazyCallFactory = kotlin.LazyKt.lazy(callFactoryInitializer);
        coil.util.a_2 callFactory = new coil.util.a_2(lazyCallFactory);
        ComponentBuilder components = new ComponentBuilder(4);
        coil.util.ImageLoaderOptions util = settings.options;
        return new RealImageLoader(appContext, defaultPool.real, bitmapPool, caches.real, callFactory, EventListener.Factory.NONE, components.real, util, null);
    }

    public static final RealImageLoader b(Context context) {
        RealImageLoader imageLoader = b;
        if (imageLoader == null) {
            // Locking on the singleton instance and re-reading b inside the lock stops two threads
            // that both saw null from building two loaders.
            synchronized (a) {
                imageLoader = b;
                if (imageLoader == null) {
                    context.getApplicationContext();
                    imageLoader = b = a(context);
                }
            }
        }
        return imageLoader;
    }
}
