package com.google.firebase.components;

class o<T> implements com.google.firebase.c.a_2<T> {
    private static final Object a = new Object();
    /**
     * a is a private sentinel, so a null result is cached too and never recreated.
     */
    private volatile Object b = a;
    private volatile com.google.firebase.c.a_2<T> c;

    o(f_2<T> factory, d_2 container) {
        this.c = p.a(factory, container);
    }

    static Object access$4400(f_2 factory, d_2 container) {
        return factory.a(container);
    }

    // Created once on first request, double-checked under the lock.
    @Override
    public T a() {
        Object result = this.b;
        if (result == a) {
            synchronized (this) {
                result = this.b;
                if (result == a) {
                    result = this.c.a();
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
