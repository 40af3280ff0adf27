/*
 * Server-to-client packet naming the one boss entity id whose HUD entry should be dropped. It
 * carries no other data.
 */
package com.rendavo.tota.core.framework.boss;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BossHudRemovePayload(int entityId) implements class_8710 {
    public static final class_8710.class_9154<BossHudRemovePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("tota_core", "boss_hud_remove"));

    public static final class_9139<class_9129, BossHudRemovePayload> CODEC = new class_9139<>() {
        @Override
        public BossHudRemovePayload decode(class_9129 buf) {
            // Reads exactly what encode writes: a single fixed four-byte int, with no varint.
            return new BossHudRemovePayload(buf.readInt());
        }

        @Override
        public void encode(class_9129 buf, BossHudRemovePayload payload) {
            // Must stay in step with decode, or the remaining packet bytes are misread.
            buf.method_53002(payload.entityId());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
