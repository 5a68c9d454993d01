// Stand-in for a Play services measurement event interface under its shrunk name (not served
// here): b reports an event with its parameters.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public interface a6_2 {
    void b(String source, Bundle bundle);
}
