/*
 * Adapts a ComponentFactory to the Provider interface by pairing it with the container that is
 * passed to the factory each time. Lazy uses it as its delegate.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * A provider which delegates to a component factory.
 */
final class FactoryProvider implements Provider {
    private final ComponentFactory factory;
    private final ComponentContainer container;

    /**
     * The constructor is private, so instances come only from of().
     */
    private FactoryProvider(ComponentFactory factory, ComponentContainer container) {
        this.factory = factory;
        this.container = container;
    }

    public static Provider of(ComponentFactory factory, ComponentContainer container) {
        return new FactoryProvider(factory, container);
    }

    @Override
    public Object get() {
        // Calls the factory on every request; Lazy wraps this so it runs once.
        return this.factory.create(this.container);
    }
}
