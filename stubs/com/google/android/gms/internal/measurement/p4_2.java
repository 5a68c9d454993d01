// Stand-in for an R8-renamed library type of the measurement SDK (a payload; no members are called).
package com.google.android.gms.internal.measurement;

public final class p4_2 {
}
