// Stand-in host machinery (no Minecraft counterpart): the sounds the client played, kept so a run or a test can see them (the stand-in has no sound engine).
package net.minecraft.standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_3414;

public final class ClientLog {
    private ClientLog() {}

    public record Sound(class_3414 sound, double x, double y, double z, float volume, float pitch) {}

    public static final List<Sound> SOUNDS = new CopyOnWriteArrayList<>();
}
