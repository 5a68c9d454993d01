package app.core;

import com.google.android.play.core.internal.h_2;

import java.util.ArrayList;

import crashlytics.breadcrumbs.BreadcrumbRegistrar;
import crashlytics.breadcrumbs.LoggingBreadcrumbRegistrar;

import deferred.DeferredValue;

import dispatch.Dispatcher;

import provider.LazyProvider;

/**
 * Holds a listener list plus a breadcrumb store and dispatcher that start with defaults and are
 * volatile, so writes from other threads are seen.
 */
public final class Broker {

    public final ArrayList listeners;

    public volatile BreadcrumbRegistrar store;
    public volatile Dispatcher executor;

    public Broker(DeferredValue provider) {
        this.listeners = new ArrayList<>();
        this.store = new LoggingBreadcrumbRegistrar();
        this.executor = new h_2(17, 0);
        BrokerListener listener = new BrokerListener(this);
        ((LazyProvider) provider).whenAvailable(listener);
    }

}
