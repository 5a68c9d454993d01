// Stand-in for Play core's provider interface under its shrunk name (not served here): zza_2 gives
// the value.
package com.google.android.play.core.internal;

public interface q_2 {
    Object zza_2();
}
