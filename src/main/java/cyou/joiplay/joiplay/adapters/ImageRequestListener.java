/*
 * Coil listener attached to a game image request. Success, start and cancel do nothing beyond a
 * null check. An error posts an ImageLoadRunnable for the same view and holder to a main-looper
 * Handler, with kind 0 for kind 0 and 1 for any other kind.
 */
package cyou.joiplay.joiplay.adapters;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;

// Image request listener: on failure, posts a reload of the default icon to the main thread.
public final class ImageRequestListener implements coil.request.ImageRequest.Listener {
    public final int kind;
    public final AppCompatImageView imageView;
    public final GameViewHolder holder;

    public ImageRequestListener(AppCompatImageView appCompatImageView, GameViewHolder gameViewHolder, int kind) {
        this.kind = kind;
        this.imageView = appCompatImageView;
        this.holder = gameViewHolder;
    }

    @Override
    public final void onSuccess(coil.request.ImageRequest request, coil.request.ImageResult.Metadata metadata) {
        switch (this.kind) {
            case 0:
                // Throws NullPointerException if the metadata passed is null; otherwise success
                // needs no action.
                Intrinsics.checkNotNullParameter(metadata, "metadata");
                return;
            default:
                Intrinsics.checkNotNullParameter(metadata, "metadata");
                return;
        }
    }

    @Override
    public final void onError(coil.request.ImageRequest request, Throwable throwable) {
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                // A new main-looper Handler is made per failure, so the fallback runs on the main
                // thread even when Coil reports the error elsewhere.
                new Handler(Looper.getMainLooper()).post(new ImageLoadRunnable(imageView, holder, 0));
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                new Handler(Looper.getMainLooper()).post(new ImageLoadRunnable(imageView, holder, 1));
                return;
            }
        }
    }

    @Override
    public final void onStart(coil.request.ImageRequest request) {}

    @Override
    public final void onCancel(coil.request.ImageRequest request) {}
}
