package coil;

import kotlin.jvm.internal.Intrinsics;

import request.ImageMetadata;
import coil.request.ImageRequest;

/**
 * Implements every d_2 callback as doing nothing. Methods a, b, e and f only reject null arguments
 * through Kotlin's null checks, which throw on null, while c and d have empty bodies and accept
 * null.
 */
public final class b_2 implements d_2 {
    @Override
    public final void a(ImageRequest request, ImageMetadata metadata) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(metadata, "metadata");
    }

    @Override
    public final void b(ImageRequest request, Throwable throwable) {
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
    }

    @Override
    public final void c(ImageRequest request) {}

    @Override
    public final void d(ImageRequest request) {}

    public final void e(ImageRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
    }

    public final void f(ImageRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
    }
}
