/*
 * Checks TOTAFramework's module registry in three ordered steps that share static state. Modules
 * registered before initialize wait, and a reused id keeps the first module. initialize posts
 * FrameworkInitializedEvent once and runs each module once, even when one throws. After that,
 * registerModule runs a new module at once, swallows its failure and still refuses the id later.
 */
package com.rendavo.tota.core;

import static org.junit.jupiter.api.Assertions.*;

import com.rendavo.tota.core.api.EventSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The registry is static and cannot be reset: the steps run in order in one JVM (Surefire forks
 * one per test class).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TOTAFrameworkTest {
    /**
     * Module bodies append here; the third step clears it so it only records what that step ran.
     */
    static final List<String> runs = new ArrayList<>();
    static final List<Object> events = new ArrayList<>();
    // EventBus keeps listeners weakly.
    static final Consumer<TOTAFramework.FrameworkInitializedEvent> LISTENER = e -> {
        events.add(e);
        TOTAFramework.initialize(); // re-entrant call must return at once
    };

    @Test
    @Order(1)
    void registeringBeforeInitializeRunsNothingAndKeepsTheFirstOfDuplicateIds() {
        // Nothing runs yet; the second "a" is dropped because the id is taken, which step two
        // confirms by never seeing "a-duplicate".
        TOTAFramework.registerModule("a", () -> runs.add("a"));
        TOTAFramework.registerModule("a", () -> runs.add("a-duplicate"));
        TOTAFramework.registerModule("broken", () -> { throw new IllegalStateException("boom"); });
        TOTAFramework.registerModule("b", () -> runs.add("b"));
        assertTrue(runs.isEmpty());
    }

    @Test
    @Order(2)
    void initializePostsTheEventOnceAndRunsEachModuleOnceDespiteAFailingOne() {
        // Registered before the first initialize so the listener sees the one posted event.
        EventSystem.register(TOTAFramework.FrameworkInitializedEvent.class, LISTENER);

        TOTAFramework.initialize();
        TOTAFramework.initialize();

        assertEquals(1, events.size());
        // Sorted because only which modules ran is pinned, not their order; "broken" throwing does
        // not stop "b".
        assertEquals(List.of("a", "b"), runs.stream().sorted().toList());
    }

    @Test
    @Order(3)
    void lateRegistrationRunsAtOnceAndAFailureIsOnlyLogged() {
        runs.clear();
        TOTAFramework.registerModule("late", () -> runs.add("late"));
        assertEquals(List.of("late"), runs);

        assertDoesNotThrow(() -> TOTAFramework.registerModule("late-broken", () -> { throw new IllegalStateException("boom"); }));
        // the failed module stays registered, so its id is taken
        TOTAFramework.registerModule("late-broken", () -> runs.add("late-broken again"));
        TOTAFramework.registerModule("late", () -> runs.add("late again"));
        assertEquals(List.of("late"), runs);
        assertEquals(1, events.size());
    }
}
