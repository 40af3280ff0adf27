package com.rendavo.tota.modules.targeting.mixin.client;

import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.system.TabTargetSystem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_743;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for KeyboardInput to track movement direction when target lock is active with camera lock.
 * When the player presses WASD, the movement should be relative to where they're facing/moving,
 * not where their body is pointing.
 * 
 * Note: KeyboardInput is a subclass of Input; the movement fields are looked up
 * through its class hierarchy.
 */
@Mixin(class_743.class)
public class KeyboardInputMixin {
    
    // Fields for movement direction, found via reflection
    // Names may vary between mapping environments, so we try multiple known names
    @Unique private static final Field FORWARD_FIELD;
    /**
     * Resolved once at class load. Either field may end up null, which disables the movement hook.
     */
    @Unique private static final Field SIDEWAYS_FIELD;
    
    static {
        Field fwd = null;
        Field side = null;
        
        // Try to find fields in Input superclass (and its superclasses)
        Class<?> currentClass = class_743.class;
        // Walks from the keyboard input class up to, but not including, Object. It stops as soon
        // as both fields are found.
        while (currentClass != null && currentClass != Object.class) {
            if (fwd == null) {
                try {
                    // The intermediary name is tried first, then the named one, for each class in
                    // the chain.
                    fwd = currentClass.getDeclaredField("field_3905");
                    fwd.setAccessible(true);
                } catch (NoSuchFieldException ignored) {}
                if (fwd == null) {
                    try {
                        fwd = currentClass.getDeclaredField("movementForward");
                        fwd.setAccessible(true);
                    } catch (NoSuchFieldException ignored) {}
                }
            }
            if (side == null) {
                try {
                    side = currentClass.getDeclaredField("field_3907");
                    side.setAccessible(true);
                } catch (NoSuchFieldException ignored) {}
                if (side == null) {
                    try {
                        side = currentClass.getDeclaredField("movementSideways");
                        side.setAccessible(true);
                    } catch (NoSuchFieldException ignored) {}
                }
            }
            if (fwd != null && side != null) break;
            currentClass = currentClass.getSuperclass();
        }
        
        // Fallback: if fields are still null, try finding float fields in the hierarchy
        if (fwd == null || side == null) {
            // Runs only if a field is still missing. It assigns only when both are missing, using
            // the first class with at least two float fields.
            currentClass = class_743.class;
            while (currentClass != null && currentClass != Object.class) {
                Field[] fields = currentClass.getDeclaredFields();
                List<Field> floatFields = new ArrayList<>();
                for (Field f : fields) {
                    if (f.getType() == float.class) {
                        // Every float field met is made accessible, even the ones not chosen.
                        f.setAccessible(true);
                        floatFields.add(f);
                    }
                }
                // If we found at least 2 float fields, use the first two as forward/sideways
                if (floatFields.size() >= 2 && fwd == null && side == null) {
                    fwd = floatFields.get(0);
                    side = floatFields.get(1);
                    break;
                }
                currentClass = currentClass.getSuperclass();
            }
        }
        
        FORWARD_FIELD = fwd;
        SIDEWAYS_FIELD = side;
    }
    
    /**
     * After tick is processed, pass the movement values on to the targeting system.
     * Handles both tick(boolean, float) and method_3129()V.
     * 
     * We use require = 0 to prevent crashes if the method is called differently or
     * if the injection fails.
     */
    @Inject(method = "tick", at = @At("TAIL"), require = 0)
    private void tota_adjustMovementForTargetLock_v1(boolean slowDown, float f, CallbackInfo ci) {
        // require = 0 on both hooks, so whichever tick signature exists at runtime is used.
        tota_adjustMovementCommon();
    }
    
    @Inject(method = "method_3129()V", at = @At("TAIL"), remap = false, require = 0)
    private void tota_adjustMovementForTargetLock_v2(CallbackInfo ci) {
        tota_adjustMovementCommon();
    }
    
    @Unique
    private void tota_adjustMovementCommon() {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player == null) return;
        
        TabTargetConfig config = TabTargetConfig.get();
        // Movement is reported only when the lock-camera option is on as well.
        if (!config.enabled || !config.lockCameraOnTarget) return;
        
        // Only apply when camera is locked
        if (!TabTargetSystem.isCameraLocked()) return;
        
        // Skipped when the static lookup found neither name nor fallback for a field.
        if (FORWARD_FIELD == null || SIDEWAYS_FIELD == null) return;
        
        // Get raw input values using reflection
        try {
            // Read at TAIL, so the values are this tick's input after vanilla processed the keys.
            float forward = FORWARD_FIELD.getFloat(this);
            float sideways = SIDEWAYS_FIELD.getFloat(this);
            
            // The player's current yaw is passed alongside the raw input.
            TabTargetSystem.updateMovementYaw(forward, sideways, player.method_36454());
        } catch (IllegalAccessException ignored) {
            // Ignored
        }
    }
}
