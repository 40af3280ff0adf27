/*
 * Pins StickyEventBus behaviour. Each post is delivered to current listeners and also stored as
 * the latest event of its exact class, and every new listener of that class gets the stored event
 * once at registration. clearSticky drops one stored event but keeps listeners, while clearAll
 * drops both. A throwing listener is shielded during post, but its replay exception reaches the
 * register caller, and null arguments raise NullPointerException.
 */
package com.rendavo.tota.core.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StickyEventBusTest {
    /**
     * Records compare by value, so assertions can use fresh instances such as new State(2).
     */
    record State(int value) {}
    record Other(int value) {}

    private final List<Consumer<?>> held = new ArrayList<>();
    private final List<Object> seen = new ArrayList<>();

    private <T> Consumer<T> keep(Consumer<T> c) { held.add(c); return c; }

    @AfterEach
    void reset() { StickyEventBus.clearAll(); }

    @Test
    void latestEventPerExactClassIsReplayedToEachNewListener() {
        StickyEventBus.post(new State(1));
        // Replaces State(1) as the stored State; Other(9) is stored separately and never reaches
        // State listeners.
        StickyEventBus.post(new State(2));
        StickyEventBus.post(new Other(9));

        StickyEventBus.register(State.class, keep(seen::add));
        assertEquals(List.of(new State(2)), seen);

        StickyEventBus.post(new State(3));
        // After registration the listener receives live posts too, so seen holds the replay plus
        // State(3).
        assertEquals(List.of(new State(2), new State(3)), seen);

        List<Object> late = new ArrayList<>();
        StickyEventBus.register(State.class, keep(late::add));
        assertEquals(List.of(new State(3)), late);
    }

    @Test
    void noReplayWithoutAStoredEvent() {
        StickyEventBus.register(State.class, keep(seen::add));
        assertTrue(seen.isEmpty());
    }

    @Test
    void clearStickyForgetsTheEventButKeepsListeners() {
        StickyEventBus.register(State.class, keep(seen::add));
        StickyEventBus.post(new State(1));
        StickyEventBus.clearSticky(State.class);

        List<Object> late = new ArrayList<>();
        StickyEventBus.register(State.class, keep(late::add));
        assertTrue(late.isEmpty());

        StickyEventBus.post(new State(2));
        // The first listener still gets live posts after clearSticky, and the later one only sees
        // State(2) because nothing was left to replay.
        assertEquals(List.of(new State(1), new State(2)), seen);
        assertEquals(List.of(new State(2)), late);
    }

    @Test
    void clearAllForgetsEventsAndListeners() {
        StickyEventBus.register(State.class, keep(seen::add));
        StickyEventBus.post(new State(1));
        StickyEventBus.clearAll();

        StickyEventBus.post(new Other(1));
        assertEquals(List.of(new State(1)), seen);
        List<Object> late = new ArrayList<>();
        StickyEventBus.register(State.class, keep(late::add));
        assertTrue(late.isEmpty());
    }

    @Test
    void postShieldsListenersFromEachOtherButReplayFailureReachesTheRegisterCaller() {
        Consumer<State> thrower = keep(e -> { throw new IllegalStateException("boom"); });
        // Registered first, so the listener after it proves that post carries on past the
        // exception.
        StickyEventBus.register(State.class, thrower);
        StickyEventBus.register(State.class, keep(seen::add));

        assertDoesNotThrow(() -> StickyEventBus.post(new State(1)));
        assertEquals(List.of(new State(1)), seen);

        // Registering the thrower again replays the stored State(1) straight into it, and that
        // exception is not caught.
        assertThrows(IllegalStateException.class, () -> StickyEventBus.register(State.class, thrower));
    }

    @Test
    void unheldListenerKeepsReceivingStickyPosts() {
        StickyEventBus.register(State.class, e -> seen.add(e));
        System.gc();
        StickyEventBus.post(new State(1));
        assertEquals(List.of(new State(1)), seen);
    }

    @Test
    void nullTypeListenerOrEventIsRejected() {
        assertThrows(NullPointerException.class, () -> StickyEventBus.register(null, e -> {}));
        assertThrows(NullPointerException.class, () -> StickyEventBus.register(State.class, null));
        assertThrows(NullPointerException.class, () -> StickyEventBus.post(null));
    }
}
