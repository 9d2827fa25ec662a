package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * A provider which delegates to a component factory.
 */
final class p implements Provider {
    private final ComponentFactory a;
    private final ComponentContainer b;

    private p(ComponentFactory factory, ComponentContainer container) {
        this.a = factory;
        this.b = container;
    }

    public static Provider a(ComponentFactory factory, ComponentContainer container) {
        return new p(factory, container);
    }

    @Override
    public Object get() {
        // Calls the factory on every request; o wraps this so it runs once.
        return o.access$4400(this.a, this.b);
    }
}
