/*
 * Defines a server-to-client payload carrying an entity id and a duration in ticks. The two values
 * are written as variable-length ints under the tota_balrog:force_look id.
 */
package com.rendavo.tota.modules.balrog.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ForceLookPayload(int entityId, int durationTicks) implements class_8710 {

    public static final class_8710.class_9154<ForceLookPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("tota_balrog", "force_look")
            );

    public static final class_9139<class_9129, ForceLookPayload> CODEC =
            new class_9139<>() {
                @Override
                public ForceLookPayload decode(class_9129 buf) {
                    // Java evaluates arguments left to right, so the first int read becomes
                    // entityId, matching the write order in encode.
                    return new ForceLookPayload(
                            buf.method_10816(),
                            buf.method_10816()
                    );
                }

                @Override
                public void encode(class_9129 buf, ForceLookPayload payload) {
                    // The field order here must mirror decode; swapping these writes would swap
                    // the two values on receipt.
                    buf.method_10804(payload.entityId);
                    buf.method_10804(payload.durationTicks);
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
