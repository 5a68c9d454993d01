// Stand-in for coil 1.x EventListener.Factory (the factory that always gives one listener).
package support;

import request.RequestListener;

public final class EventDispatcher {
    public final RequestListener listener;
    public final int kind;

    public EventDispatcher(RequestListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    public RequestListener create() {
        return listener;
    }
}
