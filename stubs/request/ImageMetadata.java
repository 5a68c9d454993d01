// Stand-in for coil 1.x ImageResult.Metadata: wraps the metadata of a finished request.
package request;

import coil.request.ImageResult;

public final class ImageMetadata {
    public final ImageResult.Metadata real;

    public ImageMetadata(ImageResult.Metadata real) {
        this.real = real;
    }
}
