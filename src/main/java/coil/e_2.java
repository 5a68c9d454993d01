package coil;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import request.DefaultPool;

import support.ContextUtils;

/**
 * Gathers the default settings that f_2 reads to size and build an image loader: the application
 * context, a default pool, loader options and memory-sizing values. Only the memory share is
 * computed; the other fields are fixed in the constructor.
 */
public final class e_2 {
    public final Context applicationContext;
    public final DefaultPool defaults;
    public final coil.util.ImageLoaderOptions options;
    public final double availableMemoryPercentage;
    public final double bitmapPoolPercentage;
    public final boolean bitmapPoolingEnabled;
    public final boolean trackWeakReferences;

    public e_2(Context context) {
        // The application context is kept instead of the given one, and a null result fails the
        // Kotlin check with an exception.
        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
        this.applicationContext = appContext;
        this.defaults = DefaultPool.DEFAULT;
        this.options = new coil.util.ImageLoaderOptions();
        double memoryCacheSizePercent;
        try {
            Object systemService = ContextUtils.getSystemService(applicationContext, ActivityManager.class);
            if (systemService == null) {
                String message = "System service of type " + String.valueOf(ActivityManager.class) + " was not found.";
                throw new IllegalStateException(message.toString());
            }
            // Low-RAM devices get a smaller share of the heap.
            if (((ActivityManager) systemService).isLowRamDevice()) {
                memoryCacheSizePercent = 0.15;
            } else {
                memoryCacheSizePercent = 0.2;
            }
        } catch (Exception ignore) {
            // Any exception during the lookup, including the one thrown above for a missing
            // service, falls back to 0.2, the same as a normal device.
            memoryCacheSizePercent = 0.2;
        }
        this.availableMemoryPercentage = memoryCacheSizePercent;
        // API level 24 and above gets a zero pool share, which leads f_2 to build an empty bitmap
        // pool; older levels give half of the cache budget to the pool.
        this.bitmapPoolPercentage = Build.VERSION.SDK_INT >= 24 ? 0.0 : 0.5;
        this.bitmapPoolingEnabled = true;
        this.trackWeakReferences = true;
    }
}
