package com.google.firebase.components;

/**
 * {@link ComponentFactory} bound to a fixed object; creation is handed to {@link Component}.
 */
final class c_2 implements ComponentFactory {
    private final Object a;

    private c_2(Object a) {
        this.a = a;
    }

    /**
     * Each call wraps the given object in a new factory; nothing is cached here.
     */
    public static ComponentFactory a(Object object) {
        return new c_2(object);
    }

    @Override
    public Object create(ComponentContainer container) {
        return Component.of(Object.class, this.a).getFactory().create(container);
    }
}
