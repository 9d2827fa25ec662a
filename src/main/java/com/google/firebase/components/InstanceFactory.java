/*
 * A ComponentFactory that hands back a fixed object. It goes through Component's factory with that
 * object instead of returning the field directly.
 */
package com.google.firebase.components;

/**
 * {@link ComponentFactory} bound to a fixed object; creation is handed to {@link Component}.
 */
final class InstanceFactory implements ComponentFactory {
    private final Object instance;

    private InstanceFactory(Object instance) {
        this.instance = instance;
    }

    /**
     * Each call wraps the given object in a new factory; nothing is cached here.
     */
    public static ComponentFactory of(Object object) {
        return new InstanceFactory(object);
    }

    @Override
    public Object create(ComponentContainer container) {
        // The container is passed on to Component's factory unchanged.
        return Component.of(Object.class, this.instance).getFactory().create(container);
    }
}
