// Stand-in for a Play core asset pack type under its shrunk name (not served here); only its type
// is used.
package com.google.android.play.core.assetpacks;

public class u_2 {
}
