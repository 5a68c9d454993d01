// Stand-in for Firebase's OptionalProvider (not served here): a DeferredValue that holds a value
// once set and runs the waiting handlers then.
package provider;

import deferred.DeferredValue;
import java.util.ArrayList;
import java.util.List;

public final class LazyProvider implements DeferredValue {
    private final List<Handler> waiting = new ArrayList<>();
    private Object value;

    @Override
    public synchronized void whenAvailable(Handler handler) {
        if (value != null) {
            handler.handle(value);
        } else {
            waiting.add(handler);
        }
    }

    public synchronized void set(Object value) {
        this.value = value;
        for (Handler handler : waiting) {
            handler.handle(value);
        }
        waiting.clear();
    }
}
