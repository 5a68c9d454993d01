// Stand-in for Play core's data source interface under its shrunk name (not served here): e feeds a
// region to digests, zza is the size.
package com.google.android.play.core.internal;

import java.security.MessageDigest;

public interface k_2 {
    void e(MessageDigest[] digests, long offset, int length);

    long zza();
}
