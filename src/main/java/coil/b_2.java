package coil;

import com.google.android.play.core.assetpacks.h0_2;

import request.ImageMetadata;
import coil.request.ImageRequest;

public final class b_2 implements d_2 {
    @Override
    public final void a(ImageRequest request, ImageMetadata metadata) {
        h0_2.j(request, "request");
        h0_2.j(metadata, "metadata");
    }

    @Override
    public final void b(ImageRequest request, Throwable throwable) {
        h0_2.j(request, "request");
        h0_2.j(throwable, "throwable");
    }

    @Override
    public final void c(ImageRequest request) {}

    @Override
    public final void d(ImageRequest request) {}

    public final void e(ImageRequest request) {
        h0_2.j(request, "request");
    }

    public final void f(ImageRequest request) {
        h0_2.j(request, "request");
    }
}
