// Stand-in for Minecraft 1.21.1 net.minecraft.client.MinecraftClient (intermediary class_310): the client singleton: player, world, options, interaction manager, task queue.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_315 field_1690;
    public class_636 field_1761;
    public class_702 field_1713;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    // Rendering, GUI and input: window, resources, textures, font, HUD, game renderer, mouse, open screen, camera entity.
    private final class_1041 field_1704 = new class_1041(854, 480, 2.0);
    private final class_3300 field_1745 = new net.minecraft.standin.ClassPathResources();
    private final class_1060 field_1764 = new class_1060(field_1745);
    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329(this);
    public final class_757 field_1773 = new class_757(this);
    public final class_312 field_1729 = new class_312(this);
    public class_437 field_1755;
    public class_1297 field_1719;

    public class_310() {
        instance = this;
        net.minecraft.standin.ClientStart.init(this);
    }

    public class_1041 method_22683() { return field_1704; }

    public class_3300 method_1478() { return field_1745; }

    public class_1060 method_1531() { return field_1764; }

    /** The entity the camera follows: the camera entity, or else the player. */
    public class_1297 method_1560() { return field_1719 != null ? field_1719 : field_1724; }

    /** Opens the screen (initialised to the scaled window size) with the cursor free, or with null returns to the game. */
    public void method_1507(class_437 screen) {
        // The old screen is not told it closes, and null never becomes the title or death screen,
        // unlike Minecraft.
        this.field_1755 = screen;
        if (screen != null) {
            field_1729.method_1610();
            class_304.method_1437();
            screen.method_25423(this, field_1704.method_4486(), field_1704.method_4502());
        } else {
            field_1729.method_1612();
        }
    }

    public static class_310 method_1551() { return instance; }

    /** Queues a task for the client thread; it runs at the start of the next client tick. */
    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the queued tasks (and those they queue while running). */
    public void method_5383() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
