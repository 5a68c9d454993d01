// Stand-in for an R8-merged helper class: kotlinx.serialization's missing-field exception (T), as
// the app's hand-written serializers call it; and kotlin.math's roundToInt (Q).
package androidx.work;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;

public final class x_2 {
    private x_2() {
    }

    public static void T(int seen, int mask, SerialDescriptor descriptor) {
        PluginExceptionsKt.throwMissingFieldException(seen, mask, descriptor);
    }

    public static int Q(float value) {
        return kotlin.math.MathKt.roundToInt(value);
    }
}
