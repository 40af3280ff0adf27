package com.rendavo.tota.core.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Event bus pour TOTA et ses dépendants.
 * Thread-safe ; les listeners sont gardés jusqu'à clear() ou clearAll().
 *
 * Listeners sous forme de java.util.function.Consumer<T>.
 */
public final class EventBus {

    /** Table des listeners : type d'événement -> liste de Consumer<?> */
    private static final Map<Class<?>, List<Consumer<?>>> LISTENERS =
            new ConcurrentHashMap<>();

    private EventBus() {}

    // ---------------------------
    // API publique
    // ---------------------------

    /**
     * Enregistre un listener pour un type d'événement donné.
     * @param type Classe de l'événement
     * @param listener Consumer exécuté lorsqu'un événement du type est posté
     */
    public static <T> void register(Class<T> type, Consumer<? super T> listener) {
        Objects.requireNonNull(type, "Event type cannot be null");
        Objects.requireNonNull(listener, "Listener cannot be null");

        // A synchronized list is used because post copies it under its lock while register may add
        // to it concurrently.
        LISTENERS.computeIfAbsent(type, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(listener);
    }

    /**
     * Publie un événement à tous les listeners enregistrés.
     */
    public static <T> void post(T event) {
        Objects.requireNonNull(event, "Event cannot be null");

        // Lookup uses the exact runtime class. Listeners registered for a supertype or interface
        // of the event are not called.
        List<Consumer<?>> refs = LISTENERS.get(event.getClass());
        if (refs == null) return;

        // Copy safe snapshot
        List<Consumer<?>> snapshot;
        synchronized (refs) {
            snapshot = new ArrayList<>(refs);
        }

        for (Consumer<?> raw : snapshot) {
            // Listeners are held strongly, so a lambda that nothing else keeps alive still
            // receives events.
            invokeSafely(raw, event);
        }
    }

    /** Supprime tous les listeners pour un type d'événement */
    public static void clear(Class<?> type) {
        // Drops the listener list for this type. Events posted later for it are ignored until a
        // listener registers again.
        LISTENERS.remove(type);
    }

    /** Supprime tous les listeners */
    public static void clearAll() {
        LISTENERS.clear();
    }

    // ---------------------------
    // Utilitaire interne
    // ---------------------------

    @SuppressWarnings("unchecked")
    private static <T> void invokeSafely(Consumer<?> raw, T event) {
        // Throwable is caught so one failing listener, even with an Error, does not stop dispatch
        // to the others.
        try {
            ((Consumer<? super T>) raw).accept(event);
        } catch (Throwable t) {
            System.err.println("[TOTA EventBus] Exception during event dispatch: " + t);
            t.printStackTrace();
        }
    }
}
