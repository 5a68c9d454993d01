// Stand-in for coil 1.x RealImageLoader under its shrunk name: an ImageLoader built from the parts
// coil/f_2 assembles, handing every call to coil's RealImageLoader.
package coil;

import android.content.Context;
import coil.bitmap.BitmapPool;
import coil.memory.MemoryCache;
import coil.request.DefaultRequestOptions;
import coil.request.Disposable;
import coil.request.ImageRequest;
import coil.request.ImageResult;
import kotlin.coroutines.Continuation;

public final class i_2 implements ImageLoader {
    public final RealImageLoader real;

    public i_2(Context context, request.DefaultPool defaults, BitmapPool bitmapPool, loader.Caches caches,
            coil.util.a_2 callFactory, loader.ComponentBuilder components, coil.util.ImageLoaderOptions options) {
        this.real = new RealImageLoader(context, defaults.real, bitmapPool, caches.real, callFactory,
                EventListener.Factory.NONE, components.real, options, null);
    }

    @Override public DefaultRequestOptions getDefaults() { return real.getDefaults(); }
    @Override public MemoryCache getMemoryCache() { return real.getMemoryCache(); }
    @Override public BitmapPool getBitmapPool() { return real.getBitmapPool(); }
    @Override public Disposable enqueue(ImageRequest request) { return real.enqueue(request); }
    @Override public Object execute(ImageRequest request, Continuation<? super ImageResult> continuation) { return real.execute(request, continuation); }
    @Override public void shutdown() { real.shutdown(); }
    @Override public ImageLoader.Builder newBuilder() { return real.newBuilder(); }
}
