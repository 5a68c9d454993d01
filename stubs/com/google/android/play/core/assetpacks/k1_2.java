// Stand-in for a Play core asset pack class under its shrunk name (not served here): wraps a u_2.
package com.google.android.play.core.assetpacks;

public final class k1_2 {
    public final u_2 value;

    public k1_2(u_2 value) {
        this.value = value;
    }
}
