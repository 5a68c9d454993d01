// Stand-in for androidx.core's TypefaceCompat statics: impl makes typefaces, cache keeps them by a
// key of resources, id, file name, cookie and style.
package graphics;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;
import app.compat.AdapterHelper;

public final class TypefaceCache {
    public static final AdapterHelper impl = new AdapterHelper(0);
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);

    private TypefaceCache() {
    }

    public static String createResourceUid(Resources resources, int id, String path, int cookie, int style) {
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }
}
