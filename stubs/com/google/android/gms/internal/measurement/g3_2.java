// Stand-in for a Play services measurement class under its shrunk name (not served here): the
// content provider (a, b) whose rows of key/value strings app.core.Delegate reads; h is the
// projection.
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.net.Uri;

public final class g3_2 {
    public static final String[] h = {"key", "value"};
    public final ContentResolver a;
    public final Uri b;

    public g3_2(ContentResolver a, Uri b) {
        this.a = a;
        this.b = b;
    }
}
