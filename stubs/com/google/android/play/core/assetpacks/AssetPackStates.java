// Stand-in for Play core's AssetPackStates (Play core is not served here):
// b maps each asset pack name to its state.
package com.google.android.play.core.assetpacks;

import java.util.Map;

public final class AssetPackStates {
    public final Map<String, Object> b;

    public AssetPackStates(Map<String, Object> b) {
        this.b = b;
    }
}
