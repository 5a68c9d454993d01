// Stand-in for an R8-merged class of Kotlin's collection functions: R = Array.toList.
package kotlin.collections;

import java.util.List;

public final class n {
    private n() {
    }

    public static <T> List<T> R(T[] array) {
        return ArraysKt.toList(array);
    }
}
