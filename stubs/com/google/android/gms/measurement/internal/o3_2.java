// Stand-in for a Play services measurement type under its shrunk name (not served here); only its
// type is used.
package com.google.android.gms.measurement.internal;

public class o3_2 {
}
