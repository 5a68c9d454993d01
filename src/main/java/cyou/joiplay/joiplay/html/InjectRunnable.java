/*
 * Runs one of two deferred actions. It either sends the injection key to an HTMLActivity or
 * invokes a Kotlin function, depending on the variant.
 */
package cyou.joiplay.joiplay.html;

public final class InjectRunnable implements Runnable {
    public final int variant;
    public final Object instance;

    public InjectRunnable(Object instance, int variant) {
        this.variant = variant;
        this.instance = instance;
    }

    @Override
    public void run() {
        switch (this.variant) {
            // Only variant 0 casts instance to HTMLActivity. Every other variant expects a
            // Function0.
            case 0: InjectNwjsApiTaskKt.sendInjectionKey(((HTMLActivity)this.instance)); break;
            default: ((kotlin.jvm.functions.Function0<?>) this.instance).invoke(); break;
        }
    }
}
