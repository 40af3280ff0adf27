/*
 * Pins the dispatch rules of the static EventBus: a post reaches only the listeners registered for
 * the event's exact runtime class, in registration order. Listeners that throw an exception or an
 * Error do not stop the rest and do not reach the poster. It also covers clearing one type or all
 * types, delivery after a collection request, and null arguments raising NullPointerException.
 */
package com.rendavo.tota.core.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EventBusTest {
    static class Base {}
    static final class Sub extends Base {}
    record Other() {}

    // Most tests also hold their listeners; unheldListenerKeepsReceivingEvents does not.
    private final List<Consumer<?>> held = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    /**
     * Adds the listener to held so this test instance keeps a strong reference to it until the
     * test ends.
     */
    private <T> Consumer<T> keep(Consumer<T> c) { held.add(c); return c; }

    /**
     * The bus is static, so every listener is dropped after each test to keep the tests apart.
     */
    @AfterEach
    void reset() { EventBus.clearAll(); }

    @Test
    void postReachesEveryListenerOfTheExactRuntimeClassOnly() {
        EventBus.register(Base.class, keep(e -> calls.add("base")));
        EventBus.register(Sub.class, keep(e -> calls.add("sub1")));
        EventBus.register(Sub.class, keep(e -> calls.add("sub2")));

        EventBus.post(new Sub());
        // Base's listener is not called for a Sub, so supertypes get nothing; sub1 before sub2
        // follows registration order.
        assertEquals(List.of("sub1", "sub2"), calls);

        calls.clear();
        EventBus.post(new Base());
        assertEquals(List.of("base"), calls);

        calls.clear();
        EventBus.post(new Other());
        assertEquals(List.of(), calls);
    }

    @Test
    void throwingListenersDoNotStopTheOthers() {
        EventBus.register(Other.class, keep(e -> { throw new IllegalStateException("boom"); }));
        EventBus.register(Other.class, keep(e -> { throw new AssertionError("error, not exception"); }));
        EventBus.register(Other.class, keep(e -> calls.add("after")));

        assertDoesNotThrow(() -> EventBus.post(new Other()));
        assertEquals(List.of("after"), calls);
    }

    @Test
    void clearDropsOneTypeUntilSomeoneRegistersAgainAndClearAllDropsEverything() {
        EventBus.register(Base.class, keep(e -> calls.add("base")));
        EventBus.register(Other.class, keep(e -> calls.add("other")));

        EventBus.clear(Base.class);
        EventBus.post(new Base());
        EventBus.post(new Other());
        assertEquals(List.of("other"), calls);

        EventBus.register(Base.class, keep(e -> calls.add("base again")));
        EventBus.post(new Base());
        assertEquals(List.of("other", "base again"), calls);

        EventBus.clearAll();
        EventBus.post(new Base());
        EventBus.post(new Other());
        // Still only the two entries from before clearAll: neither post reached a listener.
        assertEquals(2, calls.size());
    }

    @Test
    void unheldListenerKeepsReceivingEvents() {
        EventBus.register(Other.class, e -> calls.add("unheld"));
        // No reference to this listener is kept here; the test requests a collection before
        // posting and still expects delivery.
        System.gc();
        EventBus.post(new Other());
        assertEquals(List.of("unheld"), calls);
    }

    @Test
    void nullTypeListenerOrEventIsRejected() {
        assertThrows(NullPointerException.class, () -> EventBus.register(null, e -> {}));
        assertThrows(NullPointerException.class, () -> EventBus.register(Other.class, null));
        assertThrows(NullPointerException.class, () -> EventBus.post(null));
    }
}
