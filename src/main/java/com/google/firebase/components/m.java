package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;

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
class m implements Subscriber, Publisher {
    private final Executor c;
    /**
     * Guarded by this. The inner maps are concurrent so dispatch can iterate them outside the
     * lock.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> a = new HashMap<>();
    // Events published before the queue is drained wait here; null once drained.
    private Queue<Event<?>> b;

    m(Executor executor) {
        this.b = new ArrayDeque<>();
        this.c = executor;
    }

    static void access$4400(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    /**
     * Returns the live entry view, not a copy. Its weakly consistent iterator tolerates
     * subscriptions made during dispatch.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> b(Event<?> event) {
        Map<EventHandler<Object>, Executor> handlers = this.a.get(event.getType());
        if (handlers == null) {
            return Collections.emptySet();
        }
        return handlers.entrySet();
    }

    void a() {
        Queue<Event<?>> pending;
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
            for (Event<?> event : pending) {
                publish(event);
            }
        }
    }

    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // Before draining, events are only queued and reach no handler.
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (Map.Entry<EventHandler<Object>, Executor> entry : b(event)) {
            // Each handler runs on the executor it subscribed with.
            entry.getValue().execute(() -> access$4400(entry, event));
        }
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        // Subscriptions without an executor use the bus's default executor.
        subscribe(type, this.c, handler);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // Subscribing the same handler again for a type only replaces its executor.
        if (!this.a.containsKey(type)) {
            this.a.put(type, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.a.get(type)).put(handler, executor);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        Map<EventHandler<Object>, Executor> handlers = this.a.get(type);
        if (handlers != null) {
            handlers.remove(handler);
        }
    }
}
