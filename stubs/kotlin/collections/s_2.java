// Stand-in for a shrunk Kotlin stdlib helper: O0 is Iterable.toMutableList().
package kotlin.collections;

import java.util.ArrayList;

public final class s_2 {
    private s_2() {
    }

    public static ArrayList O0(Iterable items) {
        return (ArrayList) CollectionsKt.toMutableList(items);
    }
}
