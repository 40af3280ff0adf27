package com.rendavo.tota.core.client.shader;

import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_5944;

/**
 * Registers client-side GLSL shader programs.
 * <p>
 * Shader sources are resolved by Minecraft from:
 * <ul>
 *     <li>{@code assets/<namespace>/shaders/core/<name>.json}</li>
 *     <li>{@code assets/<namespace>/shaders/core/<name>.vsh}</li>
 *     <li>{@code assets/<namespace>/shaders/core/<name>.fsh}</li>
 * </ul>
 */
public final class TotaShaders {
    /** Set once the shader program has been loaded. */
    public static class_5944 BOSSBAR_BURN;

    private TotaShaders() {}

    /**
     * Register callbacks for shader programs.
     */
    public static void register() {
        // The program arrives asynchronously via the callback, so BOSSBAR_BURN stays null until
        // shaders load and is replaced on every reload.
        CoreShaderRegistrationCallback.EVENT.register(context -> {
            // The id resolves to assets/tota_balrog/shaders/core/bossbar_burn.*, and the vertex
            // format passed here must match the attributes declared in that shader's json.
            context.register(
                    class_2960.method_60655("tota_balrog", "bossbar_burn"),
                    class_290.field_1575,
                    program -> BOSSBAR_BURN = program
            );
        });
    }
}
