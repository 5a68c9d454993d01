// Stand-in for coil 1.x BitmapReferenceCounter: wraps the real counter.
package bitmap;

import coil.bitmap.BitmapReferenceCounter;

public class Tracker {
    public final BitmapReferenceCounter real;

    public Tracker(BitmapReferenceCounter real) {
        this.real = real;
    }
}
