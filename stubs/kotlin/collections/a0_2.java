// Stand-in for Kotlin's map builders as the app calls them: V = linkedMapOf(pairs).
package kotlin.collections;

import java.util.LinkedHashMap;
import kotlin.Pair;

public final class a0_2 {
    private a0_2() {
    }

    @SafeVarargs
    public static <K, V> LinkedHashMap<K, V> V(Pair<K, V>... pairs) {
        return MapsKt.linkedMapOf(pairs);
    }
}
