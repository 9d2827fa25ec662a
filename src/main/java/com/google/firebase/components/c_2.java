package com.google.firebase.components;

/**
 * {@link f_2} bound to a fixed object; creation is handed to {@link b_2}.
 */
final class c_2 implements f_2 {
    private final Object a;

    private c_2(Object a) {
        this.a = a;
    }

    /**
     * Each call wraps the given object in a new factory; nothing is cached here.
     */
    public static f_2 a(Object object) {
        return new c_2(object);
    }

    @Override
    public Object a(d_2 container) {
        return b_2.access$4400(this.a, container);
    }
}
