// Stand-in host machinery (no Minecraft counterpart): what the server worlds emitted (particles, sounds), kept so a run or a test can count it.
package net.minecraft.standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_2394;
import net.minecraft.class_3218;
import net.minecraft.class_3414;

public final class ServerLog {
    private ServerLog() {}

    public record Particles(class_3218 world, long time, class_2394 params, double x, double y, double z, int count) {}

    public record Sound(class_3218 world, long time, class_3414 sound, double x, double y, double z, float volume, float pitch) {}

    public static final List<Particles> PARTICLES = new CopyOnWriteArrayList<>();
    public static final List<Sound> SOUNDS = new CopyOnWriteArrayList<>();

    public static void clear() {
        PARTICLES.clear();
        SOUNDS.clear();
    }
}
