package com.rendavo.tota.modules.balrog.mixin;

import com.rendavo.tota.modules.balrog.world.util.SearingBrand;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Applied to every living entity, so the check below runs on every damage call.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityFireVulnMixin {

    // Scales fire-like incoming damage through the searing brand vulnerability
    @ModifyVariable(
            method = "damage",
            at = @At("HEAD"),
            ordinal = 0,
            argsOnly = true
    )
    private float totabalrog$amplifyFireDamage(float amount, class_1282 source) {
        // A null source cannot be classified, so the amount passes through unchanged.
        if (source == null) return amount;

        // Fire tag plus a few specific fire damage types
        boolean fireTagged = source.method_48789(class_8103.field_42246)
                || source.method_49708(class_8111.field_42338)
                || source.method_49708(class_8111.field_42335)
                || source.method_49708(class_8111.field_42337);

        // If we still can't tell, fall back to checking the key path (cheap and good enough)
        if (!fireTagged) {
            // The id match is a substring test on the path, so any id whose path contains one of
            // these words counts as fire; fireworks only share the letters and are left out.
            var id = getDamageTypeId(source);
            if (id != null) {
                String p = id.method_12832();
                fireTagged = ((p.contains("fire") && !p.contains("firework"))
                        || p.contains("flame")
                        || p.contains("lava")
                        || p.contains("burn")
                );

                // Also explicitly treat our spell as fire
                if (id.equals(class_2960.method_60655("tota_balrog", "balrog_fire_spell"))) {
                    // Matches the key declared in ModDamageTypes.BALROG_FIRE_SPELL; the two
                    // strings must stay in step.
                    fireTagged = true;
                }
            }
        }

        // Non-fire damage skips the brand lookup entirely.
        if (!fireTagged) return amount;

        // The double cast is needed because the mixin class is not a subtype of the target at
        // compile time.
        class_1309 self = (class_1309)(Object)this;
        return SearingBrand.applyFireVulnerability(self, amount);
    }

    /**
     * Returns null when the entry has no registry key or the lookup throws, so callers treat that
     * as non-fire.
     */
    private static class_2960 getDamageTypeId(class_1282 source) {
        try {
            class_6880<?> entry = source.method_48793();
            if (entry == null || entry.method_40230().isEmpty()) return null;
            return entry.method_40230().get().method_29177();
        } catch (Throwable ignored) {
            return null;
        }
    }

}
