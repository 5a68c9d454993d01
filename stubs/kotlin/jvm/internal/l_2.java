// Stand-in for an R8-merged helper class: the app's PrimitiveData builders for a string (c0), an
// int (b0) and a boolean (d0) setting value; with androidx.core's TypefaceCompatUtil file helpers:
// g closes quietly, v makes a temp file, l and k copy a stream or a resource into a file.
package kotlin.jvm.internal;

import android.content.Context;
import android.content.res.Resources;
import cyou.joiplay.commons.models.PrimitiveData;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;

public final class l_2 {
    private l_2() {
    }

    public static PrimitiveData c0(String value) {
        return new PrimitiveData(null, value, null);
    }

    public static PrimitiveData b0(int value) {
        return new PrimitiveData(value, null, null);
    }

    public static PrimitiveData d0(boolean value) {
        return new PrimitiveData(null, null, value);
    }

    public static void g(Closeable closeable) {
        androidx.core.graphics.TypefaceCompatUtil.closeQuietly(closeable);
    }

    public static File v(Context context) {
        return androidx.core.graphics.TypefaceCompatUtil.getTempFile(context);
    }

    public static boolean l(File file, InputStream stream) {
        return androidx.core.graphics.TypefaceCompatUtil.copyToFile(file, stream);
    }

    public static boolean k(File file, Resources resources, int id) {
        return androidx.core.graphics.TypefaceCompatUtil.copyToFile(file, resources, id);
    }
}
