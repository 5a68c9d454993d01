// Stand-in for Play services measurement's OnEventListener (not served here).
package measurement;

import android.os.Bundle;

public interface EventListener {
    void onEvent(String origin, String name, Bundle params, long timestamp);
}
