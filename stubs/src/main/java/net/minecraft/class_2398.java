// Stand-in for Minecraft 1.21.1 net.minecraft.particle.ParticleTypes (intermediary class_2398): the vanilla particle types the mods use.
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    public static final class_2400 field_11240 = register("flame");
    public static final class_2400 field_11251 = register("smoke");

    private static class_2400 register(String name) {
        return class_2378.method_10230(class_7923.field_41180, class_2960.method_60654(name), new class_2400(false));
    }

    /** Loads the class, which registers the types above. */
    static void bootstrap() {}
}
