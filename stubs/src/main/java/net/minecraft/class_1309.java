// Stand-in for Minecraft 1.21.1 net.minecraft.entity.LivingEntity (intermediary class_1309): attributes, health, damage and death, status effects, movement.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private final class_5131 field_6260;
    private final Map<class_6880<class_1291>, class_1293> field_6280 = new LinkedHashMap<>();
    private float health;
    public int field_6235;
    public int field_6254;
    public int field_6213;
    protected boolean field_6272;
    public float field_6253;
    public float field_6241;
    public float field_6259;
    public float field_6283;
    public float field_6220;
    public float field_6212;
    public float field_6250;
    private class_1282 lastDamageSource;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        this.field_6260 = new class_5131(class_5135.method_26873(type));
        this.health = method_6063();
    }

    public static class_5132.class_5133 method_26827() {
        return class_5132.method_26861().method_26867(class_5134.field_23716).method_26867(class_5134.field_23718)
                .method_26867(class_5134.field_23719).method_26867(class_5134.field_23724);
    }

    // ---- attributes and health ----

    public class_1324 method_5996(class_6880<class_1320> attribute) { return field_6260.method_45329(attribute); }

    public double method_45325(class_6880<class_1320> attribute) { return field_6260.method_26852(attribute); }

    public float method_6063() { return (float) method_45325(class_5134.field_23716); }

    public float method_6032() { return health; }

    public void method_6033(float health) { this.health = class_3532.method_15363(health, 0.0F, method_6063()); }

    public void method_6025(float amount) {
        if (method_6032() > 0.0F) method_6033(method_6032() + amount);
    }

    public int method_6096() { return class_3532.method_15357(method_45325(class_5134.field_23724)); }

    public boolean method_29504() { return method_6032() <= 0.0F; }

    @Override
    public boolean method_5805() { return !method_31481() && method_6032() > 0.0F; }

    @Override
    public boolean method_5863() { return !method_31481(); }

    // ---- damage and death ----

    /**
     * Server only. After a hit the entity is immune for 10 ticks except to the part of a stronger hit that
     * exceeds the last one; armor reduces the rest; health drops, hurt time starts, death follows at 0 health.
     */
    public boolean method_5643(class_1282 source, float amount) {
        // There is no invulnerability, fire-resistance, shield, knockback or sleep handling here,
        // all of which the game's damage method applies.
        if (method_37908().field_9236 || method_31481() || method_29504()) return false;
        if (amount <= 0.0F) return false;
        boolean fullHit = true;
        if (field_6008 > 10) {
            if (amount <= field_6253) return false;
            method_6074(source, amount - field_6253);
            field_6253 = amount;
            fullHit = false;
        } else {
            field_6253 = amount;
            field_6008 = 20;
            method_6074(source, amount);
        }
        if (fullHit) {
            field_6254 = 10;
            field_6235 = field_6254;
        }
        lastDamageSource = source;
        if (method_29504()) method_6078(source);
        return true;
    }

    protected void method_6074(class_1282 source, float amount) {
        // Only armor lowers the hit here. The game's applyDamage also subtracts resistance,
        // protection enchantments and absorption before it lowers health.
        method_6033(method_6032() - method_6132(source, amount));
    }

    /** Armor reduction: each point takes 4%, less against big hits, at most 80%. */
    protected float method_6132(class_1282 source, float amount) {
        // Armor toughness and the bypasses-armor tag are not consulted here. The game divides the
        // amount by a toughness-dependent value instead of 2 and skips armor for tagged sources.
        float armor = method_6096();
        float effective = class_3532.method_15363(Math.max(armor / 5.0F, armor - amount / 2.0F), 0.0F, 20.0F);
        return amount * (1.0F - effective / 25.0F);
    }

    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        int damage = class_3532.method_15375((fallDistance - 3.0F) * damageMultiplier);
        if (damage <= 0) return false;
        method_5643(damageSource, damage);
        return true;
    }

    public class_1282 method_6081() { return lastDamageSource; }

    public void method_6078(class_1282 source) {
        // Death here only sets the dead flag. The game also drops loot, credits the killer and
        // sends the death status.
        if (!field_6272) field_6272 = true;
    }

    /** Counts the death animation; the body is removed after 20 ticks. */
    protected void method_6108() {
        ++field_6213;
        if (field_6213 >= 20 && !method_37908().field_9236 && !method_31481()) method_5650(class_1297.class_5529.field_26998);
    }

    // ---- status effects ----

    public boolean method_6092(class_1293 effect) { return method_37222(effect, null); }

    public boolean method_37222(class_1293 effect, class_1297 source) {
        if (!method_6049(effect)) return false;
        class_1293 current = field_6280.get(effect.method_5579());
        if (current == null) {
            field_6280.put(effect.method_5579(), new class_1293(effect));
            return true;
        }
        return current.method_5590(effect);
    }

    /**
     * This always returns true here, whereas the game refuses some effects based on the entity's
     * type.
     */
    public boolean method_6049(class_1293 effect) { return true; }

    public boolean method_6059(class_6880<class_1291> effect) { return field_6280.containsKey(effect); }

    public class_1293 method_6112(class_6880<class_1291> effect) { return field_6280.get(effect); }

    public boolean method_6016(class_6880<class_1291> effect) { return field_6280.remove(effect) != null; }

    public Collection<class_1293> method_6026() { return field_6280.values(); }

    public boolean method_6012() {
        boolean any = !field_6280.isEmpty();
        field_6280.clear();
        return any;
    }

    protected void method_6050() {
        field_6280.values().removeIf(effect -> !effect.method_5585(this, () -> {}));
    }

    // ---- sight ----

    /** True when the eye-to-eye line is clear of the ground and shorter than 128 blocks. */
    public boolean method_6057(class_1297 entity) {
        if (entity.method_37908() != method_37908()) return false;
        class_243 from = method_33571();
        class_243 to = entity.method_33571();
        if (to.method_1022(from) > 128.0) return false;
        return method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this))
                .method_17783() == class_239.class_240.field_1333;
    }

    // ---- rotation and movement ----

    @Override
    public float method_5791() { return field_6241; }

    @Override
    public void method_5847(float headYaw) { this.field_6241 = headYaw; }

    @Override
    public void method_5636(float bodyYaw) { this.field_6283 = bodyYaw; }

    @Override
    public void method_5773() {
        super.method_5773();
        method_6007();
    }

    @Override
    public void method_5670() {
        this.field_6259 = field_6241;
        this.field_6220 = field_6283;
        super.method_5670();
        if (field_6235 > 0) --field_6235;
        if (method_29504()) method_6108();
        if (!method_37908().field_9236) method_6050();
    }

    /** One movement step: the inputs (sideways, forward) in the facing direction, gravity, the ground. */
    public void method_6007() {
        if (method_29504()) {
            field_6212 = 0.0F;
            field_6250 = 0.0F;
        }
        method_6091(new class_243(field_6212, 0.0, field_6250));
    }

    public void method_6091(class_243 input) {
        float speed = (float) method_45325(class_5134.field_23719);
        class_243 v = method_18798();
        double len = input.method_1027();
        // Input uses the full movement speed in the air as well. The game switches to a small air
        // speed and scales ground speed by the slipperiness of the block underfoot.
        if (len > 1.0E-7) {
            class_243 in = (len > 1.0 ? input.method_1029() : input).method_1021(speed);
            float s = class_3532.method_15374(method_36454() * ((float) Math.PI / 180F));
            float c = class_3532.method_15362(method_36454() * ((float) Math.PI / 180F));
            v = v.method_1031(in.field_1352 * c - in.field_1350 * s, 0.0, in.field_1350 * c + in.field_1352 * s);
        }
        double vy = method_24828() && v.field_1351 <= 0.0 ? 0.0 : v.field_1351 - 0.08;
        method_18799(new class_243(v.field_1352, vy, v.field_1350));
        method_5784(class_1313.field_6308, method_18798());
        class_243 after = method_18798();
        double friction = method_24828() ? 0.546 : 0.91;
        method_18800(after.field_1352 * friction, after.field_1351 * 0.98, after.field_1350 * friction);
    }
}
