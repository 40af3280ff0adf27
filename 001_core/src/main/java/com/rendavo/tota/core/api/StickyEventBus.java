/*
 * Stores listeners per event class and the latest posted event per class. post() first records the
 * event, then hands a snapshot of the listeners to invokeSafely. register() adds the listener and
 * at once replays the stored event, if there is one.
 */
package com.rendavo.tota.core.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Sticky event bus: keeps the last event per type and replays it to new listeners.
 */
public final class StickyEventBus {

    private static final Map<Class<?>, List<Consumer<?>>> LISTENERS =
            new ConcurrentHashMap<>();

    private static final Map<Class<?>, Object> LAST_EVENTS =
            new ConcurrentHashMap<>();

    private StickyEventBus() {}

    public static <T> void register(Class<T> type, Consumer<? super T> listener) {
        Objects.requireNonNull(type, "Event type cannot be null");
        Objects.requireNonNull(listener, "Listener cannot be null");

        LISTENERS.computeIfAbsent(type, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(listener);

        // The replay calls the listener directly on the registering thread, outside invokeSafely,
        // so an exception it throws reaches the caller of register after the listener is already
        // stored.
        Object last = LAST_EVENTS.get(type);
        if (last != null) {
            @SuppressWarnings("unchecked")
            T event = (T) last;
            listener.accept(event);
        }
    }

    public static <T> void post(T event) {
        Objects.requireNonNull(event, "Event cannot be null");
        Class<?> type = event.getClass();
        // The event is stored before dispatch and keyed by exact runtime class, so it is kept even
        // with no listeners yet, and a later register() still receives it.
        LAST_EVENTS.put(type, event);

        List<Consumer<?>> refs = LISTENERS.get(type);
        if (refs == null) return;

        List<Consumer<?>> snapshot;
        // Copying under the list's own lock lets listeners register during dispatch without
        // disturbing this loop.
        synchronized (refs) {
            snapshot = new ArrayList<>(refs);
        }

        for (Consumer<?> raw : snapshot) {
            invokeSafely(raw, event);
        }
    }

    /**
     * Forgets only the stored event; listeners stay registered.
     */
    public static void clearSticky(Class<?> type) {
        LAST_EVENTS.remove(type);
    }

    public static void clearAll() {
        LAST_EVENTS.clear();
        LISTENERS.clear();
    }

    @SuppressWarnings("unchecked")
    private static <T> void invokeSafely(Consumer<?> raw, T event) {
        try {
            ((Consumer<? super T>) raw).accept(event);
        } catch (Throwable t) {
            System.err.println("[TOTA StickyEventBus] Exception during event dispatch: " + t);
            t.printStackTrace();
        }
    }
}
