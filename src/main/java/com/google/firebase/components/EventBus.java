/*
 * Publish/subscribe bus that ComponentRuntime registers as both Publisher and Subscriber. Handlers
 * are stored per exact event type, each with the executor it is run on. Until
 * enablePublishingAndFlushPending runs, publish only queues events. After it runs, publish looks
 * up the handlers under the lock and hands each one to its executor outside the lock. Whether
 * publish waits for the handlers depends on those executors.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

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
 * queue until enablePublishingAndFlushPending() is first called.
 */
class EventBus implements Subscriber, Publisher {
    /**
     * Used only by the subscribe overload that takes no executor.
     */
    private final Executor defaultExecutor;
    /**
     * Guarded by this. The inner maps are concurrent so dispatch can iterate them outside the
     * lock.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();
    // Events published before the queue is drained wait here; null once drained.
    private Queue<Event<?>> pendingEvents;

    EventBus(Executor executor) {
        this.pendingEvents = new ArrayDeque<>();
        this.defaultExecutor = executor;
    }

    /**
     * Returns the live entry view, not a copy. Its weakly consistent iterator tolerates
     * subscriptions made during dispatch.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        // The lookup uses the event's exact type. Handlers subscribed to a supertype do not
        // receive the event.
        Map<EventHandler<Object>, Executor> handlers = this.handlerMap.get(event.getType());
        if (handlers == null) {
            return Collections.emptySet();
        }
        return handlers.entrySet();
    }

    void enablePublishingAndFlushPending() {
        Queue<Event<?>> pending;
        synchronized (this) {
            // Only the first call drains; later calls find null and do nothing.
            if (this.pendingEvents != null) {
                pending = this.pendingEvents;
                this.pendingEvents = null;
            } else {
                pending = null;
            }
        }
        // Delivered outside the lock. With the queue now null, each event is dispatched rather
        // than queued again.
        if (pending != null) {
            // Each event is published again in the order it was queued.
            for (Event<?> event : pending) {
                publish(event);
            }
        }
    }

    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // Before draining, events are only queued and reach no handler.
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            // Each handler runs on the executor it subscribed with.
            entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        // Subscriptions without an executor use the bus's default executor.
        subscribe(type, this.defaultExecutor, handler);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        // Subscribing the same handler again for a type only replaces its executor.
        if (!this.handlerMap.containsKey(type)) {
            this.handlerMap.put(type, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.handlerMap.get(type)).put(handler, executor);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
        // Removing a handler or type that was never subscribed does nothing. An inner map left
        // empty stays in place.
        Map<EventHandler<Object>, Executor> handlers = this.handlerMap.get(type);
        if (handlers != null) {
            handlers.remove(handler);
        }
    }
}
