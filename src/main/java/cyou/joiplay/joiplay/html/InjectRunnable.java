package cyou.joiplay.joiplay.html;

import cyou.joiplay.joiplay.html.WebResourceInterceptor;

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
            case 0: HTMLActivity$injectNWJSAPI$1.sendKeyEvent2(((HTMLActivity)this.instance)); break;
            default: HTMLActivity$onCreate$15.invokeLoadGame((WebResourceInterceptor) this.instance); break;
        }
    }
}
