// Stand-in for Minecraft 1.21.1 net.minecraft.client.particle.ParticleTextureSheet (intermediary class_3999): how a
// particle's sprite is drawn.
package net.minecraft;

public final class class_3999 {
    public static final class_3999 field_17829 = new class_3999("PARTICLE_SHEET_TRANSLUCENT");
    public static final class_3999 field_17830 = new class_3999("PARTICLE_SHEET_LIT");

    private final String name;

    private class_3999(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
