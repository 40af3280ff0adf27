package com.rendavo.tota.modules.targeting.mixin.client;

import com.rendavo.tota.modules.targeting.client.render.ThirdPersonCrosshairRenderer;

import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to render ThirdPersonCrosshairRenderer on top of all HUD layers.
 */
@Mixin(value = class_329.class, priority = 2)
public class TargetingHudMixin {
    
    // The client instance
    @Shadow @Final private class_310 field_2035;
    
    /**
     * One renderer is shared across all HUD instances and created when the class loads.
     */
    private static final ThirdPersonCrosshairRenderer TOTA$CROSSHAIR = new ThirdPersonCrosshairRenderer();
    
    /**
     * Injects at the TAIL of InGameHud.render.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void tota$renderCrosshairLast(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // Nothing is drawn while there is no player, such as on menu screens.
        if (field_2035.field_1724 == null) return;
        
        // Render our custom crosshair if applicable
        TOTA$CROSSHAIR.onHudRender(context, tickCounter);
    }
}
