/*
 * Appends a call at the tail of the target class's render method, so one BossHudRenderer draws
 * after everything that method drew, using the same context and tick counter.
 */
package com.rendavo.tota.core.mixin.client;

import com.rendavo.tota.core.client.boss.BossHudRenderer;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class InGameHudMixin {

    /**
     * Static, so every instance of the mixed-in class shares this one renderer.
     */
    private static final BossHudRenderer TOTA$BOSS_HUD = new BossHudRenderer();

    /**
     * Render custom HUD elements at the end of the in-game HUD pipeline.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void tota$renderCustomHudLast(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        TOTA$BOSS_HUD.onHudRender(context, tickCounter);
    }
}
