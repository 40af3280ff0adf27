/*
 * GeckoLib entity renderer that draws the Balrog with BalrogModel and texture-based render types.
 * It replaces the incoming light value with its own constant before delegating to the parent. The
 * static create method gives a constructor-shaped factory for renderer registration.
 */
package com.rendavo.tota.modules.balrog.client;

import com.rendavo.tota.modules.balrog.world.entity.BalrogEntity;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for the Balrog entity, always drawn at full brightness.
 */
public class BalrogRenderer extends GeoEntityRenderer<BalrogEntity> {

    private static final int FULLBRIGHT = 0x00F000F0;

    public BalrogRenderer(class_5617.class_5618 ctx) {
        super(ctx, new BalrogModel());
        this.field_4673 = 1.5f;
    }

    /**
     * Static factory method for the renderer.
     */
    public static class_897<BalrogEntity> create(class_5617.class_5618 ctx) {
        return new BalrogRenderer(ctx);
    }

    @Override
    public class_1921 getRenderType(BalrogEntity animatable, class_2960 texture, class_4597 bufferSource,
            float partialTick) {
        return class_1921.method_23578(texture);
    }

    @Override
    public void method_3936(BalrogEntity entity, float entityYaw, float partialTicks,
            class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        // packedLight is discarded and FULLBRIGHT is passed instead, so the Balrog's lighting does
        // not depend on where it stands.
        super.method_3936(entity, entityYaw, partialTicks, poseStack, bufferSource, FULLBRIGHT);
    }

}
