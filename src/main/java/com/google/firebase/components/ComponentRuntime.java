/*
 * Builds a dependency container from the registrars' components and checks it. The constructor
 * steps run in a fixed order: collect components with the event bus first, reject cycles, register
 * one lazy provider per component under each of its interfaces, then confirm that every required
 * dependency has a provider. Instances are created only when they are first requested, through
 * getProvider, or by initializeEagerComponents, which also opens the event bus. After construction
 * the map and list are only read.
 */
package com.google.firebase.components;

import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Central runtime that wires up all the components.
 */
public class ComponentRuntime extends AbstractComponentContainer {
    /**
     * Maps each provided interface to the Lazy that creates its component. Several keys can point
     * at the same Lazy.
     */
    private final Map<Class<?>, Lazy<?>> lazyInstanceMap;
    private final List<Component<?>> components;
    private final EventBus eventBus;

    /**
     * If a cycle is found, construction stops before any provider is registered.
     */
    public ComponentRuntime(Executor defaultExecutor, Iterable<ComponentRegistrar> registrars, Component<?>... additionalComponents) {
        this.lazyInstanceMap = new HashMap<>();
        this.eventBus = new EventBus(defaultExecutor);
        List<Component<?>> components = new ArrayList<>();
        // The event bus is added first, ahead of every registrar's components and the extra
        // components.
        components.add(Component.of(this.eventBus, EventBus.class, new Class[]{Publisher.class, Subscriber.class}));

        for (ComponentRegistrar registrar : registrars) {
            components.addAll(registrar.getComponents());
        }
        Collections.addAll(components, additionalComponents);
        // The stored component list is read-only after construction.
        CycleDetector.detect(components);
        this.components = Collections.unmodifiableList(components);
        // All providers are registered before the dependency check, so component order does not
        // matter for that check.
        for (Component<?> component : this.components) {
            registerProvider(component);
        }
        // Construction fails with MissingDependencyException if a dependency has no provider.
        validateDependencies();
    }

    // Every required dependency must be provided by some registered component.
    private void validateDependencies() {
        for (Component<?> component : this.components) {
            for (Dependency dependency : component.getDependencies()) {
                // Only required dependencies must have a provider keyed by their interface; the
                // others are skipped.
                if (dependency.isRequired() && !this.lazyInstanceMap.containsKey(dependency.getInterface())) {
                    throw new MissingDependencyException(String.format("Unsatisfied dependency for component %s: %s", new Object[]{component, dependency.getInterface()}));
                }
            }
        }
    }

    private <T> void registerProvider(Component<T> component) {
        // The factory receives a container bound to this component, not the runtime itself.
        Lazy<T> provider = new Lazy<>(component.getFactory(), new RestrictedComponentContainer(component, this));
        for (Class<? super T> cls : component.getProvidedInterfaces()) {
            // All classes of one component share one provider, so one instance. A later component
            // claiming the same class replaces the earlier entry.
            this.lazyInstanceMap.put(cls, provider);
        }
    }

    /**
     * Requests the first class of each component that is always eager, or eager in the default app when
     * includeConditional is set.
     */
    public void initializeEagerComponents(boolean includeConditional) {
        for (Component<?> component : this.components) {
            // With includeConditional false, only always-eager components are created here.
            if (component.isAlwaysEager() || (component.isEagerInDefaultApp() && includeConditional)) {
                get((Class) component.getProvidedInterfaces().iterator().next());
            }
        }
        // Draining comes after the requests, so events published while they run are queued and
        // delivered in order.
        this.eventBus.enablePublishingAndFlushPending();
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> type) {
        // The lookup is by exact class only. Asking for a supertype of a registered interface
        // finds nothing.
        Preconditions.checkNotNull(type, "Null interface requested.");
        // Returns null for a class no component registered.
        return (Provider<T>) this.lazyInstanceMap.get(type);
    }

    @Override
    public <T> Provider<java.util.Set<T>> setOfProvider(Class<T> type) {
        // The provider is looked up once, here. The map does not change after construction, so
        // that is enough.
        Provider<T> provider = getProvider(type);
        // Each get builds a new set, but its element comes from the shared Lazy, so it is the same
        // instance every time. If two components claim the interface, the set still holds one
        // element: the later component's instance.
        return () -> provider == null ? Collections.<T>emptySet() : Collections.singleton(provider.get());
    }
}
