// Stand-in for the suspend block of Play core ktx's requestProgressFlow (not served here): $packs
// holds the names of the asset packs whose progress is asked for.
package com.google.android.play.core.ktx;

import java.util.List;

public class AssetPackManagerKtxKt$requestProgressFlow$1 {
    public final List<String> $packs;

    public AssetPackManagerKtxKt$requestProgressFlow$1(List<String> packs) {
        this.$packs = packs;
    }
}
