// Stand-in for an R8-renamed library helper of the measurement SDK: checks that an operation got
// the number of arguments it needs.
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class r3_2 {
    private r3_2() {
    }

    public static void D(String name, int count, List<?> args) {
        if (args.size() != count) {
            throw new IllegalArgumentException(name + " operation requires " + count + " parameters found " + args.size());
        }
    }
}
