// Stand-in for Minecraft 1.21.1 net.minecraft.entity.effect.StatusEffectInstance (intermediary class_1293): an effect on an entity with duration and amplifier.
package net.minecraft;

public class class_1293 {
    public static final int field_42106 = -1;
    private final class_6880<class_1291> field_5896;
    private int field_5895;
    private int field_5893;
    private boolean field_5892;
    private boolean field_5890;
    private boolean field_5889;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.field_5896 = type;
        this.field_5895 = duration;
        this.field_5893 = Math.max(0, Math.min(255, amplifier));
        this.field_5892 = ambient;
        this.field_5890 = showParticles;
        this.field_5889 = showIcon;
    }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true, true);
    }

    public class_1293(class_1293 that) {
        this(that.field_5896, that.field_5895, that.field_5893, that.field_5892, that.field_5890, that.field_5889);
    }

    public class_6880<class_1291> method_5579() { return field_5896; }

    public int method_5584() { return field_5895; }

    public int method_5578() { return field_5893; }

    public boolean method_48559() { return field_5895 == field_42106; }

    public boolean method_48562() { return method_48559() || field_5895 > 0; }

    /** Takes over a stronger amplifier, or at equal amplifier a longer duration; true when anything changed. */
    public boolean method_5590(class_1293 that) {
        boolean changed = false;
        // Unlike the game, a weaker but longer effect that is replaced here is not kept as a
        // hidden effect to resume later.
        if (that.field_5893 > field_5893) {
            field_5893 = that.field_5893;
            field_5895 = that.field_5895;
            changed = true;
        } else if (that.field_5893 == field_5893 && method_48561(that)) {
            field_5895 = that.field_5895;
            changed = true;
        }
        if (that.field_5892 != field_5892 || that.field_5890 != field_5890 || that.field_5889 != field_5889) {
            field_5892 = that.field_5892;
            field_5890 = that.field_5890;
            field_5889 = that.field_5889;
            changed = true;
        }
        return changed;
    }

    public boolean method_48561(class_1293 that) {
        return !method_48559() && (field_5895 < that.field_5895 || that.method_48559());
    }

    /** One tick: runs the effect's update when due and counts the duration down; false once it has run out. */
    public boolean method_5585(class_1309 entity, Runnable overwriteCallback) {
        // overwriteCallback is never called here, because no hidden effect exists to fall back on.
        // In the game, an effect that runs out can hand over to its hidden effect and then run
        // this callback.
        if (method_48562()) {
            if (field_5896.comp_349().method_5552(field_5895, field_5893) && !field_5896.comp_349().method_5572(entity, field_5893)) {
                field_5895 = 0;
            } else if (!method_48559()) {
                field_5895--;
            }
        }
        return method_48562();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1293 that && field_5895 == that.field_5895 && field_5893 == that.field_5893
                && field_5892 == that.field_5892 && field_5896.equals(that.field_5896);
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(field_5896, field_5895, field_5893, field_5892); }

    @Override
    public String toString() {
        return field_5896.comp_349() + (field_5893 > 0 ? " x " + (field_5893 + 1) : "") + ", Duration: " + field_5895;
    }
}
