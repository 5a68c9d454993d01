// Stand-in for Crashlytics' handler of an analytics connector that becomes available (not served
// here). No analytics service exists on this build, so the broker keeps its default store and
// dispatcher.
package app.core;

import deferred.DeferredValue;

public final class BrokerListener implements DeferredValue.Handler {
    public final Broker broker;

    public BrokerListener(Broker broker) {
        this.broker = broker;
    }

    @Override
    public void handle(Object value) {
    }
}
