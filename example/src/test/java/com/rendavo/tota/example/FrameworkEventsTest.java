/*
 * Registers one recording listener for six event types before startMods, then opens a session and
 * ticks five times. The list must hold one init, framework and Balrog initialised event each, one
 * module registration for tota_balrog, one server start event that carries the session's server,
 * and one server tick event per tick.
 */
package com.rendavo.tota.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rendavo.tota.core.TOTAFramework.FrameworkInitializedEvent;
import com.rendavo.tota.core.api.EventSystem;
import com.rendavo.tota.core.framework.event.CommonInitEvent;
import com.rendavo.tota.core.framework.event.ModuleRegisteredEvent;
import com.rendavo.tota.core.framework.event.ServerStartedEvent;
import com.rendavo.tota.core.framework.event.ServerTickEvent;
import com.rendavo.tota.modules.balrog.BalrogModule.BalrogInitializedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.loader.impl.StandInLoader;
import net.minecraft.standin.Session;

import org.junit.jupiter.api.Test;

/** The framework's events reach listeners registered before the mods start. */
class FrameworkEventsTest {
    @Test
    void startAndServerEventsArePosted() {
        StandInLoader.runInGame(FrameworkEventsTest.class, "startAndTick");
    }

    static void startAndTick() {
        // The events are collected in the order they arrive.
        List<Object> seen = new ArrayList<>();
        // The buses hold listeners weakly, so this one stays referenced for the whole test.
        Consumer<Object> listener = seen::add;
        for (Class<?> type : List.of(CommonInitEvent.class, ModuleRegisteredEvent.class, FrameworkInitializedEvent.class,
                BalrogInitializedEvent.class, ServerStartedEvent.class, ServerTickEvent.class)) {
            // The listener is registered before startMods, because the init and module events are
            // posted while the mods start.
            EventSystem.register(type, listener);
        }

        StandInLoader.startMods();
        Session session = Session.open(1);
        session.tick(5);

        assertEquals(1, count(seen, CommonInitEvent.class));
        // The list comparison fails if any module other than tota_balrog is registered, or if it
        // is registered twice.
        assertEquals(List.of("tota_balrog"), seen.stream().filter(ModuleRegisteredEvent.class::isInstance)
                .map(e -> ((ModuleRegisteredEvent) e).module().id()).toList());
        assertEquals(1, count(seen, FrameworkInitializedEvent.class));
        assertEquals(1, count(seen, BalrogInitializedEvent.class));
        assertEquals(1, count(seen, ServerStartedEvent.class));
        // Five ticks must give exactly five tick events.
        assertEquals(5, count(seen, ServerTickEvent.class));
        ServerStartedEvent started = (ServerStartedEvent) seen.stream().filter(ServerStartedEvent.class::isInstance).findFirst().orElseThrow();
        assertEquals(session.server(), started.server());
    }

    /**
     * Counts with isInstance, so events of subclasses are counted too.
     */
    private static long count(List<Object> seen, Class<?> type) {
        return seen.stream().filter(type::isInstance).count();
    }
}
