// Stand-in for Play services measurement's stored values under its shrunk name (not served here):
// N the saved parameters, O the time they were saved; kept in memory.
package com.google.android.gms.measurement.internal;

public final class l3_2 {
    public final StringValue N = new StringValue();
    public final LongValue O = new LongValue();

    public static final class StringValue {
        public String value;

        public void b(String value) {
            this.value = value;
        }
    }

    public static final class LongValue {
        public long value;

        public void b(long value) {
            this.value = value;
        }

        public long a() {
            return value;
        }
    }
}
