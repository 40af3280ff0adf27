package com.rendavo.tota.core.framework.network;

import com.rendavo.tota.core.TOTACoreMod;

import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/**
 * Queue-based network synchronization system.
 *
 * <p>Batches and throttles outbound network packets to prevent flooding
 * clients with too many packets per tick. Provides:
 * <ul>
 *   <li>Per-player packet queues</li>
 *   <li>Configurable maximum packets per tick per player (default 5)</li>
 *   <li>Graceful handling of disconnecting players</li>
 * </ul>
 *
 * <p>Usage:
 * <pre>{@code
 * SyncQueue.init(); // call once in onInitialize()
 *
 * // Queue a packet for sending
 * SyncQueue.enqueue(serverPlayer, new MyDataPayload(data));
 * }</pre>
 */
public class SyncQueue {

    private static int maxPacketsPerTick = 5;
    private static final Map<UUID, Queue<QueuedPayload>> playerQueues = new ConcurrentHashMap<>();

    private static boolean initialized = false;

    private record QueuedPayload(
            UUID playerId,
            class_8710 payload
    ) {}

    private SyncQueue() {}

    /**
     * Initializes the sync queue system.
     * Registers the server tick event to process queues.
     */
    public static void init() {
        // The guard keeps the tick handler from being registered twice, which would double the
        // per-tick send rate. The flag is not synchronized, so init is meant for the
        // single-threaded startup path.
        if (initialized) return;
        initialized = true;

        ServerTickEvents.END_SERVER_TICK.register(SyncQueue::processTick);

        TOTACoreMod.LOGGER.info("[TOTA Core] SyncQueue initialized with {} max packets/tick", maxPacketsPerTick);
    }

    /**
     * Sets the maximum number of packets sent per player per tick.
     *
     * @param maxPerTick maximum packets per tick (1-50, default 5)
     */
    public static void setMaxPacketsPerTick(int maxPerTick) {
        // Clamps into 1 to 50, so 0 or a negative value becomes 1 and 100 becomes 50. This keeps
        // at least one packet moving per tick.
        maxPacketsPerTick = Math.max(1, Math.min(50, maxPerTick));
    }

    /**
     * Gets the maximum packets per tick setting.
     *
     * @return the cap
     */
    public static int getMaxPacketsPerTick() {
        return maxPacketsPerTick;
    }

    /**
     * Enqueues a packet to be sent to a player.
     *
     * @param player   the target player
     * @param payload  the payload to send
     */
    public static void enqueue(class_3222 player, class_8710 payload) {
        if (player == null || payload == null) return;

        // The queue is keyed by the player's UUID, not the player object, so the tick loop can
        // look the player up again each tick and a player object that is no longer current never
        // keeps a queue alive.
        playerQueues.computeIfAbsent(player.method_5667(),
                        k -> new ConcurrentLinkedQueue<>())
                .offer(new QueuedPayload(player.method_5667(), payload));
    }

    /**
     * Enqueues a packet with priority. Priority is ignored;
     * all packets are sent in FIFO order.
     *
     * @param player   the target player
     * @param payload  the payload to send
     * @param priority ignored
     */
    public static void enqueue(class_3222 player, class_8710 payload, int priority) {
        // Priority is not implemented in the queue.
        enqueue(player, payload);
    }

    /**
     * Sends a packet immediately, bypassing the queue.
     * Use only for critical single-packet sends.
     *
     * @param player  the target player
     * @param payload the payload to send
     */
    public static void sendImmediate(class_3222 player, class_8710 payload) {
        // Unlike the queued path, an exception from send here is not caught and reaches the
        // caller.
        if (player != null && payload != null && !player.method_14239()) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /**
     * Gets the current queue depth for a player.
     *
     * @param player the player
     * @return number of queued packets
     */
    public static int getQueueDepth(class_3222 player) {
        if (player == null) return 0;
        Queue<QueuedPayload> queue = playerQueues.get(player.method_5667());
        return queue != null ? queue.size() : 0;
    }

    /**
     * Clears the network queue for a player (e.g., on disconnect).
     *
     * @param player the player
     */
    public static void clearQueue(class_3222 player) {
        if (player != null) {
            playerQueues.remove(player.method_5667());
        }
    }

    /**
     * Clears all queues.
     */
    public static void clearAll() {
        playerQueues.clear();
    }

    // =========================================================================
    // Private: Tick processing
    // =========================================================================

    private static void processTick(MinecraftServer server) {
        // Skips the player-manager lookup on ticks with nothing queued.
        if (playerQueues.isEmpty()) return;

        var playerManager = server.method_3760();

        // Removing entries while iterating is allowed because ConcurrentHashMap iterators are
        // weakly consistent and never throw ConcurrentModificationException.
        for (var entry : playerQueues.entrySet()) {
            UUID playerId = entry.getKey();
            Queue<QueuedPayload> queue = entry.getValue();

            if (queue.isEmpty()) continue;

            class_3222 player = playerManager.method_14602(playerId);
            // A queue whose player is no longer online, or is flagged by method_14239, is dropped
            // whole rather than held for a reconnect, so payloads queued before a relog are never
            // delivered.
            if (player == null || player.method_14239()) {
                // Player disconnected, clear their queue
                playerQueues.remove(playerId);
                continue;
            }

            // Send up to maxPacketsPerTick
            int sent = 0;
            // The cap counts polls, not successful sends, so a payload whose send throws still
            // uses up one of this tick's slots. With a cap of 5 and 12 queued payloads, the queue
            // drains over three ticks: 5, 5, then 2.
            while (sent < maxPacketsPerTick && !queue.isEmpty()) {
                QueuedPayload queued = queue.poll();
                // Another thread may empty the queue between the isEmpty check and poll, so poll
                // can return null. It still counts toward the cap.
                if (queued != null) {
                    try {
                        ServerPlayNetworking.send(player, queued.payload());
                    } catch (Exception e) {
                        TOTACoreMod.LOGGER.warn("[TOTA Core] Failed to send queued packet to {}: {}",
                                player.method_5477().getString(), e.getMessage());
                    }
                }
                sent++;
            }
        }
    }
}
