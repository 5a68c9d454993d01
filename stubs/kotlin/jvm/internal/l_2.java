// Stand-in for an R8-merged helper class: the app's PrimitiveData builders for a string (c0), an
// int (b0) and a boolean (d0) setting value.
package kotlin.jvm.internal;

import cyou.joiplay.commons.models.PrimitiveData;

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
}
