package com.google.firebase.components;

/**
 * A provider which delegates to a component factory.
 */
final class p implements com.google.firebase.c.a_2 {
    private final f_2 a;
    private final d_2 b;

    private p(f_2 factory, d_2 container) {
        this.a = factory;
        this.b = container;
    }

    public static com.google.firebase.c.a_2 a(f_2 factory, d_2 container) {
        return new p(factory, container);
    }

    @Override
    public Object a() {
        // Calls the factory on every request; o wraps this so it runs once.
        return o.access$4400(this.a, this.b);
    }
}
