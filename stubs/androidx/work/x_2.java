// Stand-in for an R8-merged helper class: kotlinx.serialization's missing-field exception (T), as
// the app's hand-written serializers call it; kotlin.math's roundToInt (Q); and the Tyrano
// player's option loaders (I from a file, M from the settings JSON).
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

    public static void I(config.GameConfig config, java.io.File file) {
        config.loadFile(file);
    }

    public static void M(config.GameConfig config, String json) {
        config.loadSettings(json);
    }
}
