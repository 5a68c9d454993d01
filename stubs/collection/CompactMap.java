// Stand-in for androidx.collection.ArrayMap as app.core.Delegate names it: a compact map.
package collection;

import androidx.collection.ArrayMap;

public class CompactMap<K, V> extends ArrayMap<K, V> {
    public CompactMap(int capacity) {
        super(capacity);
    }
}
