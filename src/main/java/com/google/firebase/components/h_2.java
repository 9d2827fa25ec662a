package com.google.firebase.components;

import com.google.android.gms.common.internal.s;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Central runtime that wires up all the components.
 */
public class h_2 extends a_2 {
    private final Map<Class<?>, o<?>> b;
    private final List<b_2<?>> a;
    private final m c;

    public h_2(Executor defaultExecutor, Iterable<g_2> registrars, b_2<?>... additionalComponents) {
        this.b = new HashMap<>();
        this.c = new m(defaultExecutor);
        List<b_2<?>> components = new ArrayList<>();
        // The event bus is added first, ahead of every registrar's components and the extra
        // components.
        components.add(b_2.a(this.c, m.class, new Class[]{com.google.firebase.b.d_2.class, com.google.firebase.b.c_2.class}));

        for (g_2 registrar : registrars) {
            components.addAll(registrar.getComponents());
        }
        Collections.addAll(components, additionalComponents);
        // The stored component list is read-only after construction.
        this.a = Collections.unmodifiableList(i.a(components));
        // All providers are registered before the dependency check, so component order does not
        // matter for that check.
        for (b_2<?> component : this.a) {
            a(component);
        }
        // Construction fails with q if a dependency has no provider.
        a();
    }

    // Every required dependency must be provided by some registered component.
    private void a() {
        for (b_2<?> component : this.a) {
            for (j dependency : component.b()) {
                // Only dependencies whose b() is true must have a provider keyed by a(); the
                // others are skipped.
                if (dependency.b() && !this.b.containsKey(dependency.a())) {
                    throw new q(String.format("Unsatisfied dependency for component %s: %s", new Object[]{component, dependency.a()}));
                }
            }
        }
    }

    private <T> void a(b_2<T> component) {
        o<T> provider = new o<>(component.c(), new r(component, this));
        for (Class<? super T> cls : component.a()) {
            // All classes of one component share one provider, so one instance. A later component
            // claiming the same class replaces the earlier entry.
            this.b.put(cls, provider);
        }
    }

    /**
     * Requests the first class of each component whose e() is true, or whose f() is true when
     * includeConditional is set.
     */
    public void a(boolean includeConditional) {
        for (b_2<?> component : this.a) {
            if (component.e() || (component.f() && includeConditional)) {
                a((Class) component.a().iterator().next());
            }
        }
        // Draining comes after the requests, so events published while they run are queued and
        // delivered in order.
        this.c.a();
    }

    @Override
    public <T> com.google.firebase.c.a_2<T> b(Class<T> type) {
        s.a(type, "Null interface requested.");
        // Returns null for a class no component registered.
        return (com.google.firebase.c.a_2<T>) this.b.get(type);
    }
}
