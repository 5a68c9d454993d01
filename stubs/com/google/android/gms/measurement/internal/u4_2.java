// Stand-in for Play services measurement's event logger under its shrunk name (not served here):
// p logs an event to the Android log.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.util.Log;

public class u4_2 {
    public void p(String origin, String name, Bundle params, boolean a, boolean b, long timestamp) {
        Log.v("FA", "Event " + origin + "/" + name + " " + params + " at " + timestamp);
    }
}
