// Stand-in for Minecraft 1.21.1 net.minecraft.particle.ParticleType (intermediary class_2396): a registered kind of particle.
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
    /**
     * Minecraft keeps alwaysShow; this stub drops it.
     */
    protected class_2396(boolean alwaysShow) {
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41180.method_10221(this);
        return "ParticleType[" + (id == null ? "unregistered" : id) + "]";
    }
}
