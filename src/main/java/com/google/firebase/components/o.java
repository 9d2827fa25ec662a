package com.google.firebase.components;

import com.google.firebase.inject.Provider;

class o<T> implements Provider<T> {
    private static final Object a = new Object();
    /**
     * a is a private sentinel, so a null result is cached too and never recreated.
     */
    private volatile Object b = a;
    private volatile Provider<T> c;

    o(ComponentFactory<T> factory, ComponentContainer container) {
        this.c = p.a(factory, container);
    }

    static Object access$4400(ComponentFactory factory, ComponentContainer container) {
        return factory.create(container);
    }

    // Created once on first request, double-checked under the lock.
    @Override
    public T get() {
        Object result = this.b;
        if (result == a) {
            synchronized (this) {
                result = this.b;
                if (result == a) {
                    result = this.c.get();
                    this.b = result;
                    // Dropping the delegate after first creation lets it be collected; later calls
                    // only read b.
                    this.c = null;
                }
            }
        }
        return (T) result;
    }
}
