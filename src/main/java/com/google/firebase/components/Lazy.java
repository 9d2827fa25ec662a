/*
 * A Provider that creates its value at most once. It uses a sentinel, double-checked locking and
 * volatile fields, then drops the delegate FactoryProvider so that only the stored result is read
 * afterwards.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

class Lazy<T> implements Provider<T> {
    private static final Object UNINITIALIZED = new Object();
    /**
     * UNINITIALIZED is a private sentinel, so a null result is cached too and never recreated.
     */
    private volatile Object instance = UNINITIALIZED;
    /**
     * The field is volatile so the null written after creation is seen by other threads.
     */
    private volatile Provider<T> provider;

    Lazy(ComponentFactory<T> factory, ComponentContainer container) {
        this.provider = FactoryProvider.of(factory, container);
    }

    // Created once on first request, double-checked under the lock.
    @Override
    public T get() {
        // The fast path reads the volatile field without the lock. Once a value is stored, no call
        // synchronizes again.
        Object result = this.instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = this.instance;
                if (result == UNINITIALIZED) {
                    // If the factory throws, instance stays UNINITIALIZED and provider stays set,
                    // so the next call tries again.
                    result = this.provider.get();
                    this.instance = result;
                    // Dropping the delegate after first creation lets it be collected; later calls
                    // only read instance.
                    this.provider = null;
                }
            }
        }
        return (T) result;
    }
}
