// Stand-in for two shrunk Kotlin stdlib helpers: d is lazy { }, e is Throwable.stackTraceToString().
package kotlin;

import kotlin.jvm.functions.Function0;

public final class h_2 {
    private h_2() {
    }

    public static f_2 d(Function0<?> initializer) {
        return new f_2(LazyKt.lazy(initializer));
    }

    public static String e(Throwable throwable) {
        return ExceptionsKt.stackTraceToString(throwable);
    }
}
