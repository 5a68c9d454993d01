// Stand-in for Play core's AssetPackStates under its shrunk name (Play core is not served here):
// b maps each asset pack name to its state.
package com.google.android.play.core.assetpacks;

import java.util.Map;

public final class z_2 {
    public final Map<String, Object> b;

    public z_2(Map<String, Object> b) {
        this.b = b;
    }
}
