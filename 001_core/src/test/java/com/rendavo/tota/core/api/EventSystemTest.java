/*
 * Checks how EventSystem routes events by annotation. A class carrying @StickyEvent goes through
 * StickyEventBus, so its last post is replayed to later listeners, including ones registered on
 * StickyEventBus directly. Other classes, even subclasses of a sticky class, go through the plain
 * bus with no replay. It also checks that posting null is ignored and that clearAll empties both
 * buses.
 */
package com.rendavo.tota.core.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EventSystemTest {
    @StickyEvent
    static class Sticky {}
    // StickyEvent is not @Inherited: this one is a plain event.
    static final class PlainChild extends Sticky {}
    record Plain() {}

    private final List<Consumer<?>> held = new ArrayList<>();
    private final List<Object> seen = new ArrayList<>();

    private <T> Consumer<T> keep(Consumer<T> c) { held.add(c); return c; }

    @AfterEach
    void reset() { EventSystem.clearAll(); }

    @Test
    void annotatedTypesGoThroughTheStickyBus() {
        Sticky event = new Sticky();
        EventSystem.post(event);

        EventSystem.register(Sticky.class, keep(seen::add));
        assertEquals(List.of(event), seen, "replayed on register");

        List<Object> direct = new ArrayList<>();
        StickyEventBus.register(Sticky.class, keep(direct::add));
        assertEquals(List.of(event), direct);
    }

    @Test
    void plainTypesAndUnannotatedSubclassesGoThroughThePlainBus() {
        EventSystem.post(new Plain());
        EventSystem.post(new PlainChild());
        EventSystem.register(Plain.class, keep(seen::add));
        EventSystem.register(PlainChild.class, keep(seen::add));
        assertTrue(seen.isEmpty(), "plain events are not replayed");

        List<Object> sticky = new ArrayList<>();
        StickyEventBus.register(PlainChild.class, keep(sticky::add));
        // Had PlainChild been stored as sticky, this direct StickyEventBus registration would have
        // replayed it.
        assertTrue(sticky.isEmpty(), "the subclass was not stored as sticky");

        Plain plain = new Plain();
        PlainChild child = new PlainChild();
        EventSystem.post(plain);
        EventSystem.post(child);
        assertEquals(List.of(plain, child), seen);
        assertTrue(sticky.isEmpty());
    }

    @Test
    void nullEventIsIgnoredAndClearAllEmptiesBothBuses() {
        assertDoesNotThrow(() -> EventSystem.post(null));

        EventSystem.register(Plain.class, keep(seen::add));
        // Stores a sticky event for the clearAll below to forget: the Sticky registration
        // afterwards replays nothing, and the cleared Plain listener misses the later post.
        EventSystem.post(new Sticky());
        EventSystem.clearAll();

        EventSystem.post(new Plain());
        EventSystem.register(Sticky.class, keep(seen::add));
        assertTrue(seen.isEmpty());
    }
}
