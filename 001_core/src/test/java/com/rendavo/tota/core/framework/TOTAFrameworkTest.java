/*
 * Walks the TOTAFramework module lifecycle in three ordered steps over static state, watched by
 * two listeners registered once before the steps. Before init, registerModule only records modules
 * and posts ModuleRegisteredEvent for each call, and a reused id replaces the module in its
 * original slot. init runs every module once in registration order, continues past one that
 * throws, and posts CommonInitEvent once. After init, registerModule runs each new or replacing
 * module at once and only logs its failure.
 */
package com.rendavo.tota.core.framework;

import static org.junit.jupiter.api.Assertions.*;

import com.rendavo.tota.core.api.EventSystem;
import com.rendavo.tota.core.framework.event.CommonInitEvent;
import com.rendavo.tota.core.framework.event.ModuleRegisteredEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeAll;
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
    static final List<String> runs = new ArrayList<>();
    static final List<String> registered = new ArrayList<>();
    static final List<Object> inits = new ArrayList<>();
    // EventBus keeps listeners weakly.
    static final Consumer<ModuleRegisteredEvent> ON_REGISTER = e -> registered.add(e.module().id());
    static final Consumer<CommonInitEvent> ON_INIT = inits::add;

    /**
     * Records its tag, calls init again from inside its own initialization, then throws if asked,
     * so one type covers success, failure and re-entry.
     */
    record Module(String id, String tag, boolean fails) implements TOTAModule {
        @Override
        public void onInitialize(TOTAFramework.Context ctx) {
            runs.add(tag);
            TOTAFramework.init(); // re-entrant call must return at once
            if (fails) throw new IllegalStateException(tag + " fails");
        }
    }

    @BeforeAll
    static void listen() {
        // Registered in @BeforeAll so the events of the first step are already seen.
        EventSystem.register(ModuleRegisteredEvent.class, ON_REGISTER);
        EventSystem.register(CommonInitEvent.class, ON_INIT);
    }

    @Test
    @Order(1)
    void registeringBeforeInitRunsNothingAndAReusedIdReplacesTheModuleInPlace() {
        TOTAModule replaced = new Module("a", "a-old", false);
        TOTAFramework.registerModule(replaced);
        TOTAFramework.registerModule(new Module("broken", "broken", true));
        TOTAFramework.registerModule(new Module("b", "b", false));
        TOTAModule a = new Module("a", "a", false);
        TOTAFramework.registerModule(a);
        assertThrows(IllegalArgumentException.class, () -> TOTAFramework.registerModule(null));

        assertTrue(runs.isEmpty());
        assertFalse(TOTAFramework.isInitialized());
        assertSame(a, TOTAFramework.getModule("a"));
        assertNull(TOTAFramework.getModule("missing"));
        // Four events for four calls: the replacement posts again, and the null call posts
        // nothing.
        assertEquals(List.of("a", "broken", "b", "a"), registered);
    }

    @Test
    @Order(2)
    void initRunsModulesOnceInRegistrationOrderPastAFailingOne() {
        TOTAFramework.init();
        TOTAFramework.init();

        assertTrue(TOTAFramework.isInitialized());
        // Tag "a", not "a-old", in the first slot shows the replacement took over the slot "a-old"
        // held.
        assertEquals(List.of("a", "broken", "b"), runs);
        assertEquals(1, inits.size());
    }

    @Test
    @Order(3)
    void lateRegistrationRunsAtOnceAndAFailureIsOnlyLogged() {
        runs.clear();
        TOTAModule late = new Module("late", "late", false);
        TOTAFramework.registerModule(late);
        assertDoesNotThrow(() -> TOTAFramework.registerModule(new Module("late-broken", "late-broken", true)));
        TOTAModule again = new Module("b", "b-again", false);
        TOTAFramework.registerModule(again);

        assertEquals(List.of("late", "late-broken", "b-again"), runs);
        assertSame(again, TOTAFramework.getModule("b"));
        assertSame(late, TOTAFramework.getModule("late"));
        // Entries 4 to 6 are this step's events; the first four came from step one.
        assertEquals(List.of("late", "late-broken", "b"), registered.subList(4, 7));
        assertEquals(1, inits.size());
    }
}
