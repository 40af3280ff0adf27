/*
 * Sends registration and posting to StickyEventBus when the event class carries @StickyEvent, and
 * to EventBus otherwise; clearAll empties both.
 */
package com.rendavo.tota.core.api;

import java.util.function.Consumer;

/**
 * Event router for TOTA.
 * Dispatches to StickyEventBus when the event type is annotated with StickyEvent.
 */
public final class EventSystem {

    private EventSystem() {}

    public static <T> void register(Class<T> type, Consumer<? super T> listener) {
        if (isSticky(type)) {
            StickyEventBus.register(type, listener);
        } else {
            EventBus.register(type, listener);
        }
    }

    public static <T> void post(T event) {
        // A null event is dropped silently here, whereas both buses reject null with an exception.
        if (event == null) return;
        // Routing and lookup use the runtime class, so a post only reaches listeners registered
        // for that exact class.
        if (isSticky(event.getClass())) {
            StickyEventBus.post(event);
        } else {
            EventBus.post(event);
        }
    }

    public static void clearAll() {
        EventBus.clearAll();
        StickyEventBus.clearAll();
    }

    private static boolean isSticky(Class<?> type) {
        return type.isAnnotationPresent(StickyEvent.class);
    }
}
