// Stand-in for an R8-merged helper class: Kotlin's null-check intrinsics (j, i, g, b, O) together
// with the app's readers of a PrimitiveData settings map (u, s, t). Members as the app calls them.
package com.google.android.play.core.assetpacks;

import cyou.joiplay.commons.models.PrimitiveData;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class h0_2 {
    private h0_2() {
    }

    public static void j(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void i(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void g(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static boolean b(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void O(String property) {
        Intrinsics.throwUninitializedPropertyAccessException(property);
    }

    public static String u(Map<String, PrimitiveData> map, String key, String defaultValue) {
        PrimitiveData data = map.get(key);
        return data != null && data.stringValue != null ? data.stringValue : defaultValue;
    }

    public static boolean s(Map<String, PrimitiveData> map, String key, boolean defaultValue) {
        PrimitiveData data = map.get(key);
        return data != null && data.booleanValue != null ? data.booleanValue : defaultValue;
    }

    public static int t(Map<String, PrimitiveData> map, String key, int defaultValue) {
        PrimitiveData data = map.get(key);
        return data != null && data.intValue != null ? data.intValue : defaultValue;
    }
}
