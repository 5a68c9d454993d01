// Stand-in for an R8-merged class of small library objects picked by kind (Play core / Crashlytics,
// not served here). Kind 17 is Crashlytics' analytics logger used when analytics is unavailable
// (it drops events); kinds 21 and 22 select the settings-JSON reader (read through c).
package com.google.android.play.core.internal;

import android.os.Bundle;
import android.util.Log;
import dispatch.Dispatcher;

public final class h_2 implements Dispatcher {
    public final int c;

    public h_2(int kind, int unused) {
        this.c = kind;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseCrashlytics", "Could not log event " + name + ", analytics is unavailable.");
    }
}
