// Stand-in for coil 1.x ImageRequest.Listener under shrunk member names: a = onSuccess,
// b = onError, c = onStart, d = onCancel.
package request;

import coil.request.ImageRequest;

public interface RequestListener {
    void a(ImageRequest request, ImageMetadata metadata);

    void b(ImageRequest request, Throwable throwable);

    void c(ImageRequest request);

    void d(ImageRequest request);
}
