// Stand-in for Play services measurement's logger under its shrunk name (not served here): H logs
// verbose messages, z errors, both to the Android log.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public final class z2_2 {
    public final Level H = new Level(Log.VERBOSE);
    public final Level z = new Level(Log.ERROR);

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void b(String message) {
            Log.println(priority, "FA", message);
        }

        public void c(Object value, String message) {
            Log.println(priority, "FA", message + ": " + value);
        }
    }
}
