// Stand-in for an R8-merged helper class: the app's PrimitiveData builders for a string (c0), an
// int (b0) and a boolean (d0) setting value.
// Robolectric shares kotlin.* classes with the test JVM but loads the app's classes in its sandbox,
// so this class names no app type and builds PrimitiveData through the current thread's loader. With androidx.core's TypefaceCompatUtil file helpers:
// g closes quietly, v makes a temp file, l and k copy a stream or a resource into a file.
package kotlin.jvm.internal;

import android.content.Context;
import android.content.res.Resources;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;

public final class l_2 {
    private l_2() {
    }

    public static <T> T c0(String value) {
        return make(null, value, null);
    }

    public static <T> T b0(int value) {
        return make(value, null, null);
    }

    public static <T> T d0(boolean value) {
        return make(null, null, value);
    }

    @SuppressWarnings("unchecked")
    private static <T> T make(Integer intValue, String stringValue, Boolean booleanValue) {
        try {
            Class<?> type = Class.forName("cyou.joiplay.commons.models.PrimitiveData", true, Thread.currentThread().getContextClassLoader());
            return (T) type.getConstructor(Integer.class, String.class, Boolean.class).newInstance(intValue, stringValue, booleanValue);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
