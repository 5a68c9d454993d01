// Base of the bitmap pool stand-in bitmap.LruBitmapPool: a coil 1.x BitmapPool that
// hands every call to a real coil pool.
package bitmap;

import android.graphics.Bitmap;
import coil.bitmap.BitmapPool;

public abstract class ForwardingBitmapPool implements BitmapPool {
    public final BitmapPool real;

    protected ForwardingBitmapPool(BitmapPool real) {
        this.real = real;
    }

    @Override public void put(Bitmap bitmap) { real.put(bitmap); }
    @Override public Bitmap get(int width, int height, Bitmap.Config config) { return real.get(width, height, config); }
    @Override public Bitmap getOrNull(int width, int height, Bitmap.Config config) { return real.getOrNull(width, height, config); }
    @Override public Bitmap getDirty(int width, int height, Bitmap.Config config) { return real.getDirty(width, height, config); }
    @Override public Bitmap getDirtyOrNull(int width, int height, Bitmap.Config config) { return real.getDirtyOrNull(width, height, config); }
    @Override public void trimMemory(int level) { real.trimMemory(level); }
    @Override public void clear() { real.clear(); }
}
