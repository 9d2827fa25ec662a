package com.google.firebase.components;

import com.google.android.gms.common.internal.s;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Event bus that keeps handlers per event type, each with its own executor. Events are held in a
 * queue until a() is first called.
 */
class m implements com.google.firebase.b.c_2, com.google.firebase.b.d_2 {
    private final Executor c;
    /**
     * Guarded by this. The inner maps are concurrent so dispatch can iterate them outside the
     * lock.
     */
    private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.b.b_2<Object>, Executor>> a = new HashMap<>();
    // Events published before the queue is drained wait here; null once drained.
    private Queue<com.google.firebase.b.a_2<?>> b;

    m(Executor executor) {
        this.b = new ArrayDeque<>();
        this.c = executor;
    }

    static void access$4400(Map.Entry entry, com.google.firebase.b.a_2 event) {
        ((com.google.firebase.b.b_2) entry.getKey()).a(event);
    }

    /**
     * Returns the live entry view, not a copy. Its weakly consistent iterator tolerates
     * subscriptions made during dispatch.
     */
    private synchronized Set<Map.Entry<com.google.firebase.b.b_2<Object>, Executor>> b(com.google.firebase.b.a_2<?> event) {
        Map<com.google.firebase.b.b_2<Object>, Executor> handlers = this.a.get(event.a());
        if (handlers == null) {
            return Collections.emptySet();
        }
        return handlers.entrySet();
    }

    void a() {
        Queue<com.google.firebase.b.a_2<?>> pending;
        synchronized (this) {
            // Only the first call drains; later calls find null and do nothing.
            if (this.b != null) {
                pending = this.b;
                this.b = null;
            } else {
                pending = null;
            }
        }
        // Delivered outside the lock. With the queue now null, each event is dispatched rather
        // than queued again.
        if (pending != null) {
            for (com.google.firebase.b.a_2<?> event : pending) {
                a(event);
            }
        }
    }

    public void a(com.google.firebase.b.a_2<?> event) {
        s.a(event);
        synchronized (this) {
            // Before draining, events are only queued and reach no handler.
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (Map.Entry<com.google.firebase.b.b_2<Object>, Executor> entry : b(event)) {
            // Each handler runs on the executor it subscribed with.
            entry.getValue().execute(n.a(entry, event));
        }
    }

    @Override
    public <T> void a(Class<T> type, com.google.firebase.b.b_2<? super T> handler) {
        // Subscriptions without an executor use the bus's default executor.
        a(type, this.c, handler);
    }

    @Override
    public synchronized <T> void a(Class<T> type, Executor executor, com.google.firebase.b.b_2<? super T> handler) {
        s.a(type);
        s.a(handler);
        s.a(executor);
        // Subscribing the same handler again for a type only replaces its executor.
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.a.get(type)).put(handler, executor);
    }
}
