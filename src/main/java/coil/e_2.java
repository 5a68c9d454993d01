package coil;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import request.DefaultPool;

import support.ContextUtils;

public final class e_2 {
    public final Context a;
    public final DefaultPool b;
    public final coil.util.g_2 c;
    public final double d;
    public final double e;
    public final boolean f;
    public final boolean g;

    public e_2(Context context) {
        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
        this.a = appContext;
        this.b = DefaultPool.DEFAULT;
        this.c = new coil.util.g_2();
        double memoryCacheSizePercent;
        try {
            Object systemService = ContextUtils.getSystemService(a, ActivityManager.class);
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
            memoryCacheSizePercent = 0.2;
        }
        this.d = memoryCacheSizePercent;
        this.e = Build.VERSION.SDK_INT >= 24 ? 0.0 : 0.5;
        this.f = true;
        this.g = true;
    }
}
