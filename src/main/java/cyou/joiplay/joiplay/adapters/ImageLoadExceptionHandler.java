package cyou.joiplay.joiplay.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatImageView;

import coil.request.CachePolicy;
import coil.size.Scale;

import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.R;
import cyou.joiplay.joiplay.html.HTMLActivity;
import cyou.joiplay.joiplay.utilities.AppUtils;

import java.io.File;

// Coroutine exception handler: reloads the default icon into a game image (kind 0),
// or logs a path-cache failure for HTMLActivity and posts a UI-thread task (kind 1).
public final class ImageLoadExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements kotlinx.coroutines.CoroutineExceptionHandler {
    /**
     * Set only by the constructors: 0 for the image-view one, 1 for the HTMLActivity one. subject
     * and argument are cast by that value.
     */
    public final int kind;
    public final KeyEvent.Callback subject;
    public final Object argument;

    public ImageLoadExceptionHandler(AppCompatImageView appCompatImageView, GameViewHolder gameViewHolder) {
        super(kotlinx.coroutines.CoroutineExceptionHandler.Key);
        this.kind = 0;
        this.subject = appCompatImageView;
        this.argument = gameViewHolder;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext coroutineContext, Throwable th) {
        int kind = this.kind;
        Object argument = this.argument;
        KeyEvent.Callback subject = this.subject;
        switch (kind) {
            // Builds the same request as ImageLoadRunnable; a change here should be mirrored
            // there.
            case 0: {
                AppCompatImageView imageView = (AppCompatImageView) subject;
                Uri assetUri = Uri.parse("file:///android_asset/icon/iconwhite.png");
                Context loaderContext = imageView.getContext();
                Intrinsics.checkNotNullExpressionValue(loaderContext, "fun ImageView.load(\n    …ri, imageLoader, builder)");
                coil.ImageLoader imageLoader = coil.Coil.imageLoader(loaderContext);
                Context context2 = imageView.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "context");
                q1.g_2 builder = new q1.g_2(context2);
                builder.c = assetUri;
                builder.f(imageView);
                // The same DISABLED policy goes through two builder settings; changing only one
                // leaves the other disabled.
                CachePolicy cachePolicy = CachePolicy.DISABLED;
                builder.c(cachePolicy);
                builder.z = cachePolicy;
                builder.e(Scale.FILL);
                builder.r = coil.transition.b_2.b;
                builder.d(R.drawable.icon);
                s1.b_2[] transformationsA = new s1.b_2[1];
                Context context = ((GameViewHolder) argument).itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                TypedValue typedValue = new TypedValue();
                // If the theme lacks youSecondaryColor, resolveAttribute returns false and data
                // stays 0, so the tint color is 0.
                context.getTheme().resolveAttribute(R.attr.youSecondaryColor, typedValue, true);
                int color = typedValue.data;
                transformationsA[0] = new g6.b_2(color);
                builder.g(transformationsA);
                imageLoader.enqueue(builder.a());
                return;
            }
            default: {
                HTMLActivity activity = (HTMLActivity) subject;
                File file = activity.logfile;
                // A null logfile ends the handler here, before anything is logged or the UI-thread
                // task is posted.
                if (file == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("logfile");
                    throw null;
                }
                // The message is written before the stack trace, so the log shows them in that
                // order.
                AppUtils.logToFile(file, "Could not create path cache");
                File file2 = activity.logfile;
                if (file2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("logfile");
                    throw null;
                }
                String stackTraceString = Log.getStackTraceString(th);
                Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
                AppUtils.logToFile(file2, stackTraceString);
                kotlin.jvm.functions.Function0<?> block = (kotlin.jvm.functions.Function0<?>) argument;
                // runOnUiThread runs the task at once when already on the UI thread; otherwise it
                // posts it.
                activity.runOnUiThread(block::invoke);
                return;
            }
        }
    }

    public ImageLoadExceptionHandler(HTMLActivity hTMLActivity, kotlin.jvm.functions.Function0<?> onReady) {
        super(kotlinx.coroutines.CoroutineExceptionHandler.Key);
        this.kind = 1;
        this.subject = hTMLActivity;
        this.argument = onReady;
    }
}
