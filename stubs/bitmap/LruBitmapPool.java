// Stand-in for coil 1.x RealBitmapPool: a bitmap pool of at most maxSize bytes.
package bitmap;

import coil.bitmap.BitmapPool;

public final class LruBitmapPool extends ForwardingBitmapPool {
    public LruBitmapPool(int maxSize) {
        super(BitmapPool.create(maxSize));
    }
}
