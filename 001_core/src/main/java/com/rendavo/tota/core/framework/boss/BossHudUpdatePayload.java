/*
 * Server-to-client packet carrying one boss's HUD snapshot: entity id, name, phase counts,
 * optional label, progress, texture id and damage-flash flag. The codec sends the name as a plain
 * string. Any styling is flattened to its resolved text on the server and rebuilt as literal text
 * on decode.
 */
package com.rendavo.tota.core.framework.boss;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BossHudUpdatePayload(
        int entityId,
        class_2561 bossName,
        int phase,
        int maxPhases,
        String phaseLabel,
        float progress,
        String textureId,
        boolean damageFlash
) implements class_8710 {

    /**
     * Seven-argument form for callers that send no flash. damageFlash defaults to false.
     */
    public BossHudUpdatePayload(int entityId, class_2561 bossName, int phase, int maxPhases, String phaseLabel, float progress, String textureId) {
        this(entityId, bossName, phase, maxPhases, phaseLabel, progress, textureId, false);
    }

    public static final class_8710.class_9154<BossHudUpdatePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("tota_core", "boss_hud_update"));

    public static final class_9139<class_9129, BossHudUpdatePayload> CODEC = new class_9139<>() {
        @Override
        public BossHudUpdatePayload decode(class_9129 buf) {
            // Fields are read in the exact order encode writes them. Ints are varints and strings
            // are capped at 32767 characters.
            return new BossHudUpdatePayload(
                    buf.method_10816(),
                    class_2561.method_43470(buf.method_10800(32767)),
                    buf.method_10816(),
                    buf.method_10816(),
                    buf.method_10800(32767),
                    buf.readFloat(),
                    buf.method_10800(32767),
                    buf.readBoolean()
            );
        }

        @Override
        public void encode(class_9129 buf, BossHudUpdatePayload payload) {
            buf.method_10804(payload.entityId());
            buf.method_10814(payload.bossName().getString());
            buf.method_10804(payload.phase());
            buf.method_10804(payload.maxPhases());
            buf.method_10814(payload.phaseLabel());
            // The float and boolean are written last, matching readFloat and readBoolean at the
            // end of decode.
            buf.method_52941(payload.progress());
            buf.method_10814(payload.textureId());
            buf.method_52964(payload.damageFlash());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
