// Stand-in for the Play services measurement service under its shrunk name (not served here): one
// instance per process, with its logger in C, config A, storage B, scheduler D; f() tells whether
// it is disabled. j and h check that a part is there.
package com.google.android.gms.measurement.internal;

import android.content.Context;

public final class y3_2 {
    private static y3_2 instance;
    public final z2_2 C = new z2_2();
    public final Config A = new Config();
    public final l3_2 B = new l3_2();
    public final x3_2 D = new x3_2();

    public boolean f() {
        return false;
    }

    public static final class Config {
        /**
         * Always gives the flag default, ignoring the package; the library may read a value set
         * for the app.
         */
        public long q(String packageName, p2_2 flag) {
            return flag.defaultValue;
        }
    }

    public static synchronized y3_2 r(Context context, Object options, Long initTime) {
        if (instance == null) {
            instance = new y3_2();
        }
        return instance;
    }

    public static void j(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void h(Object part) {
        j(part);
    }
}
