// Stand-in for a key/value data bundle (WorkManager Data style): values holds its entries.
package data;

import java.util.Map;

public final class DataBundle {
    public final Map<String, Object> values;

    public DataBundle(Map<String, Object> values) {
        this.values = values;
    }
}
