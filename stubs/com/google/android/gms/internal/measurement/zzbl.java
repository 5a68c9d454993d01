// Stand-in for an R8-renamed library type of the measurement SDK: a named operation, as
// app.core.SettingsHelpers.recordAndGet reads its name.
package com.google.android.gms.internal.measurement;

public class zzbl {
    public final String name;

    public zzbl(String name) {
        this.name = name;
    }
}
