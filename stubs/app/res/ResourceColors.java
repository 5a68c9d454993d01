// Stand-in for an R8-renamed library helper: androidx.core's ContextCompat.getColor.
package app.res;

import android.content.Context;
import androidx.core.content.ContextCompat;

public final class ResourceColors {
    private ResourceColors() {
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
