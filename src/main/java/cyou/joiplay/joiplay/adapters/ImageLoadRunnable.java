/*
 * Builds and enqueues a Coil request that puts the bundled white icon asset into the given image
 * view. The request uses the holder's youSecondaryColor as a tint, turns disk and network caching
 * off, scales with FILL, skips the transition and uses the icon drawable as placeholder. Case 0
 * and the default case run the same steps, so kind does not change the result. The task touches a
 * view, and ImageRequestListener posts it to the main looper.
 */
package cyou.joiplay.joiplay.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.CachePolicy;
import coil.request.ImageRequest;
import coil.size.Scale;

import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.R;

// Loads the default icon into a game image; posted to the main thread after a failed image request.
public final class ImageLoadRunnable implements Runnable {
    public final int kind;
    /**
     * Target of the request and source of the Context for the image loader.
     */
    public final AppCompatImageView imageView;
    /**
     * Used only for its item view's theme when resolving the tint color.
     */
    public final GameViewHolder holder;

    public ImageLoadRunnable(AppCompatImageView appCompatImageView, GameViewHolder gameViewHolder, int kind) {
        this.kind = kind;
        this.imageView = appCompatImageView;
        this.holder = gameViewHolder;
    }

    @Override
    public final void run() {
        // NONE makes the fallback icon appear without a crossfade in both branches.
        coil.transition.Transition animationFactory = coil.transition.Transition.NONE;
        switch (kind) {
            case 0: {
                Uri assetUri = Uri.parse("file:///android_asset/icon/iconwhite.png");
                Context loaderContext = imageView.getContext();
                Intrinsics.checkNotNullExpressionValue(loaderContext, "fun ImageView.load(\n    …ri, imageLoader, builder)");
                // Coil.imageLoader returns the shared loader for this context rather than building
                // a new one.
                coil.ImageLoader imageLoader = coil.Coil.imageLoader(loaderContext);
                Context builderContext = imageView.getContext();
                Intrinsics.checkNotNullExpressionValue(builderContext, "context");
                ImageRequest.Builder builder = new ImageRequest.Builder(builderContext);
                builder.data(assetUri);
                builder.target(imageView);
                CachePolicy cachePolicy = CachePolicy.DISABLED;
                builder.diskCachePolicy(cachePolicy);
                builder.networkCachePolicy(cachePolicy);
                builder.scale(Scale.FILL);
                builder.transition(animationFactory);
                builder.placeholder(R.drawable.icon);
                coil.transform.Transformation[] transformations = new coil.transform.Transformation[1];
                Context context = holder.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                TypedValue typedValue = new TypedValue();
                // If the theme lacks youSecondaryColor, data stays 0 and the tint uses that value.
                context.getTheme().resolveAttribute(R.attr.youSecondaryColor, typedValue, true);
                int color = typedValue.data;
                // The only transformation applied; it tints the icon with the resolved color.
                transformations[0] = new ui.ColorFilterTransformation(color);
                builder.transformations(transformations);
                // No listener is attached, so if this fallback request also fails nothing posts
                // another retry.
                imageLoader.enqueue(builder.build());
                return;
            }
            default: {
                // Same request as case 0: white icon, tint, no disk or network cache.
                Uri assetUri = Uri.parse("file:///android_asset/icon/iconwhite.png");
                Context loaderContext = imageView.getContext();
                Intrinsics.checkNotNullExpressionValue(loaderContext, "fun ImageView.load(\n    …ri, imageLoader, builder)");
                coil.ImageLoader imageLoader = coil.Coil.imageLoader(loaderContext);
                Context builderContext = imageView.getContext();
                Intrinsics.checkNotNullExpressionValue(builderContext, "context");
                ImageRequest.Builder builder = new ImageRequest.Builder(builderContext);
                builder.data(assetUri);
                builder.target(imageView);
                CachePolicy cachePolicy = CachePolicy.DISABLED;
                builder.diskCachePolicy(cachePolicy);
                builder.networkCachePolicy(cachePolicy);
                builder.scale(Scale.FILL);
                builder.transition(animationFactory);
                builder.placeholder(R.drawable.icon);
                coil.transform.Transformation[] transformations = new coil.transform.Transformation[1];
                Context context = holder.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.youSecondaryColor, typedValue, true);
                int color = typedValue.data;
                transformations[0] = new ui.ColorFilterTransformation(color);
                builder.transformations(transformations);
                // Asynchronous as in case 0, with no listener to react to a failure.
                imageLoader.enqueue(builder.build());
                return;
            }
        }
    }
}
