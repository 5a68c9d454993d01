/*
 * Coroutine exception handler whose loosely typed subject and argument fields are cast back
 * according to kind, so each constructor must pair the right kind with the right objects. For an
 * image view it asks Coil to load the bundled white icon into the view, tinted from the holder's
 * theme and uncached. For an HTMLActivity it writes a message and the stack trace to the
 * activity's log file, then runs the given callback on the UI thread.
 */
package cyou.joiplay.joiplay.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatImageView;

import coil.request.CachePolicy;
import coil.request.ImageRequest;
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
     * Selects the branch in handleException; any value other than 0 takes the HTMLActivity branch.
     */
    public final int kind;
    /**
     * Either the AppCompatImageView or the HTMLActivity; KeyEvent.Callback is a type both
     * implement.
     */
    public final KeyEvent.Callback subject;
    /**
     * Either the GameViewHolder whose theme supplies the tint or the Function0 callback run on the
     * UI thread.
     */
    public final Object argument;

    public ImageLoadExceptionHandler(AppCompatImageView appCompatImageView, GameViewHolder gameViewHolder) {
        // Registering under CoroutineExceptionHandler.Key lets a coroutine context that contains
        // this element find it when an uncaught exception occurs.
        super(kotlinx.coroutines.CoroutineExceptionHandler.Key);
        this.kind = 0;
        this.subject = appCompatImageView;
        this.argument = gameViewHolder;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext coroutineContext, Throwable throwable) {
        switch (kind) {
            case 0: {
                AppCompatImageView imageView = (AppCompatImageView) subject;
                // The throwable is not inspected, so every failure gets the same fallback image.
                Uri assetUri = Uri.parse("file:///android_asset/icon/iconwhite.png");
                Context loaderContext = imageView.getContext();
                Intrinsics.checkNotNullExpressionValue(loaderContext, "fun ImageView.load(\n    …ri, imageLoader, builder)");
                coil.ImageLoader imageLoader = coil.Coil.imageLoader(loaderContext);
                Context builderContext = imageView.getContext();
                Intrinsics.checkNotNullExpressionValue(builderContext, "context");
                ImageRequest.Builder builder = new ImageRequest.Builder(builderContext);
                builder.data(assetUri);
                builder.target(imageView);
                // Disk and network caching are off for this request, while memory caching keeps
                // Coil's default.
                CachePolicy cachePolicy = CachePolicy.DISABLED;
                builder.diskCachePolicy(cachePolicy);
                builder.networkCachePolicy(cachePolicy);
                // FILL scales the icon to cover the view, NONE skips the crossfade, and the icon
                // drawable shows until the asset loads.
                builder.scale(Scale.FILL);
                builder.transition(coil.transition.Transition.NONE);
                builder.placeholder(R.drawable.icon);
                coil.transform.Transformation[] transformations = new coil.transform.Transformation[1];
                Context context = ((GameViewHolder) argument).itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                TypedValue typedValue = new TypedValue();
                // With resolveRefs true, data holds the final color; if the theme lacks the
                // attribute, data stays 0 and that value is used as the tint.
                context.getTheme().resolveAttribute(R.attr.youSecondaryColor, typedValue, true);
                int color = typedValue.data;
                transformations[0] = new ui.ColorFilterTransformation(color);
                builder.transformations(transformations);
                // enqueue returns at once; the load runs asynchronously and sets the view when
                // done.
                imageLoader.enqueue(builder.build());
                return;
            }
            default: {
                HTMLActivity activity = (HTMLActivity) subject;
                File file = activity.logfile;
                // An unset logfile makes the handler throw UninitializedPropertyAccessException,
                // so nothing is logged and the callback never runs.
                if (file == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("logfile");
                    throw null;
                }
                AppUtils.logToFile(file, "Could not create path cache");
                // Read again before the second write, with the same check.
                File logfile = activity.logfile;
                if (logfile == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("logfile");
                    throw null;
                }
                String stackTraceString = Log.getStackTraceString(throwable);
                Intrinsics.checkNotNullExpressionValue(stackTraceString, "getStackTraceString(...)");
                AppUtils.logToFile(logfile, stackTraceString);
                kotlin.jvm.functions.Function0<?> block = (kotlin.jvm.functions.Function0<?>) argument;
                // runOnUiThread runs the callback at once when already on the main thread and
                // posts it otherwise, since the failing coroutine may be on any thread.
                activity.runOnUiThread(block::invoke);
                return;
            }
        }
    }

    public ImageLoadExceptionHandler(HTMLActivity activity, kotlin.jvm.functions.Function0<?> onReady) {
        super(kotlinx.coroutines.CoroutineExceptionHandler.Key);
        this.kind = 1;
        this.subject = activity;
        this.argument = onReady;
    }
}
