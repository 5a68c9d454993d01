// Stand-in for androidx ContextCompat.getSystemService, as coil 1.x calls it.
package support;

import android.content.Context;
import androidx.core.content.ContextCompat;

public final class ContextUtils {
    private ContextUtils() {
    }

    public static <T> T getSystemService(Context context, Class<T> type) {
        return ContextCompat.getSystemService(context, type);
    }
}
