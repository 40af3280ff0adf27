// Stand-in for Minecraft 1.21.1 net.minecraft.server.MinecraftServer: the integrated server: one flat overworld, players, registries, ticks and tasks.
package net.minecraft.server;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5455;

public class MinecraftServer implements Executor {
    private final class_5455 registryManager;
    private final class_3218 overworld;
    private final class_3324 playerManager;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(class_5455 registryManager) {
        this.registryManager = registryManager;
        this.overworld = new class_3218(this);
        this.playerManager = new class_3324(this);
    }

    public class_5455 method_30611() { return registryManager; }

    public class_3324 method_3760() { return playerManager; }

    public class_3218 method_30002() { return overworld; }

    public Iterable<class_3218> method_3738() { return List.of(overworld); }

    /** Queues a task for the start of the next server tick. */
    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /** One server tick: START_SERVER_TICK, queued tasks, the worlds, END_SERVER_TICK. */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        // Queued tasks run inside the tick here, between START_SERVER_TICK and the worlds; the
        // game's server runs its queued tasks between ticks in its main loop instead.
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        method_3813(shouldKeepTicking);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void method_3813(BooleanSupplier shouldKeepTicking) {
        for (class_3218 world : method_3738()) world.method_18765(shouldKeepTicking);
    }
}
