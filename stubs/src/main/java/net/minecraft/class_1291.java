// Stand-in for Minecraft 1.21.1 net.minecraft.entity.effect.StatusEffect (intermediary class_1291): a kind of status effect and its per-tick update.
package net.minecraft;

public class class_1291 {
    /**
     * Ignores category and colour, which the game keeps.
     */
    protected class_1291(class_4081 category, int color) {
    }

    /** Whether applyUpdateEffect runs on this tick of the effect; plain effects never update. */
    public boolean method_5552(int duration, int amplifier) { return false; }

    /** Runs the effect's per-tick work; returning false ends the effect. */
    public boolean method_5572(class_1309 entity, int amplifier) { return true; }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41174.method_10221(this);
        return "StatusEffect[" + (id == null ? getClass().getSimpleName() : id) + "]";
    }
}
