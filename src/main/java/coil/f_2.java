package coil;

import android.app.ActivityManager;
import android.content.Context;

import coil.bitmap.BitmapPool;
import bitmap.LruBitmapPool;
import bitmap.NoopTracker;
import bitmap.RealTracker;
import bitmap.Tracker;

import coil.memory.r_2;
import coil.memory.t_2;
import coil.memory.w_2;

import com.google.android.gms.measurement.internal.o_2;
import kotlin.jvm.internal.Intrinsics;

import defaults.Defaults;

import loader.Caches;
import loader.ComponentBuilder;

import okhttp3.y_2;

import request.DefaultPool;

import support.ContextUtils;
import support.EventDispatcher;

public final class f_2 {
    public static i_2 b;
    public static final f_2 a = new f_2();

    public static i_2 a(Context context) {
        e_2 settings = new e_2(context);
        Context applicationContext = settings.a;
        Intrinsics.checkNotNullParameter(applicationContext, "context");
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
        double cacheMb = settings.d * memoryClassMb;
        double unit = 1024;
        long maxStrongMemoryCacheSize = (long) (cacheMb * unit * unit);
        boolean poolingEnabled = settings.f;
        int maxBitmapPoolSize = (int) ((poolingEnabled ? settings.e : 0.0) * maxStrongMemoryCacheSize);
        int memoryCacheSize = (int) (maxStrongMemoryCacheSize - maxBitmapPoolSize);
        BitmapPool realBitmapPool;
        if (maxBitmapPoolSize == 0) {
            realBitmapPool = new o_2();
        } else {
            realBitmapPool = new LruBitmapPool(maxBitmapPoolSize);
        }
        w_2 realMemoryCache;
        if (settings.g) {
            realMemoryCache = new r_2();
        } else {
            realMemoryCache = coil.memory.b_2.c;
        }
        Tracker realTracker;
        if (poolingEnabled) {
            realTracker = new RealTracker(realMemoryCache, realBitmapPool);
        } else {
            realTracker = NoopTracker.INSTANCE;
        }
        t_2 strongMemoryCache = memoryCacheSize > 0
                ? new coil.memory.o_2(realMemoryCache, realTracker, memoryCacheSize)
                : realMemoryCache instanceof r_2 ? new coil.memory.c_2(realMemoryCache) : Defaults.EMPTY;
        Caches caches = new Caches(strongMemoryCache, realMemoryCache, realTracker, realBitmapPool);
        Context appContext = settings.a;
        DefaultPool defaultPool = settings.b;
        BitmapPool bitmapPool = (BitmapPool) caches.bitmapPool;
        kotlin.jvm.functions.Function0<okhttp3.Call.Factory> callFactoryInitializer =
                () -> new okhttp3.OkHttpClient.Builder().cache(coil.util.CoilUtils.createDefaultCache(appContext)).build();
        y_2 sharedValue = coil.util.c_2.a;
        kotlin.Lazy lazyCallFactory = kotlin.LazyKt.lazy(callFactoryInitializer);
        coil.util.a_2 callFactory = new coil.util.a_2(lazyCallFactory);
        EventDispatcher eventDispatcher = c_2.a;
        ComponentBuilder components = new ComponentBuilder(4);
        coil.util.g_2 util = settings.c;
        return new i_2(appContext, defaultPool, bitmapPool, caches, callFactory, components, util);
    }

    public static final i_2 b(Context context) {
        i_2 imageLoader = b;
        if (imageLoader == null) {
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
