/*
 * GeckoLib model that points to fixed geometry, texture and animation files in the tota_balrog
 * namespace, so every Balrog shares one asset set. On each custom-animation call it overwrites the
 * head bone's rotation with the entity's look angles, which are bounded and converted to radians.
 */
package com.rendavo.tota.modules.balrog.client;

import com.rendavo.tota.modules.balrog.world.entity.BalrogEntity;

import net.minecraft.class_2960;
import net.minecraft.class_3532;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * GeckoLib model for the Balrog.
 * Head yaw/pitch follows the look direction and is applied via bone rotation,
 * except while roaring or dying.
 */
public class BalrogModel extends GeoModel<BalrogEntity> {

    @Override
    public class_2960 getModelResource(BalrogEntity animatable) {
        return class_2960.method_60655("tota_balrog", "geo/balrog.geo.json");
    }

    @Override
    public class_2960 getTextureResource(BalrogEntity animatable) {
        return class_2960.method_60655("tota_balrog", "textures/entity/balrog.png");
    }

    @Override
    public class_2960 getAnimationResource(BalrogEntity animatable) {
        return class_2960.method_60655("tota_balrog", "animations/balrog.animation.json");
    }

    @Override
    public void setCustomAnimations(BalrogEntity animatable, long instanceId,
            AnimationState<BalrogEntity> animationState) {
        GeoBone head = this.getAnimationProcessor().getBone("head");
        if (head == null)
            return;
        // No head rotation is written while isRoaring() is true or field_6213 is positive, so
        // whatever the animation gives the head in those states is not overwritten here.
        if (animatable.isRoaring() || animatable.field_6213 > 0)
            return;
        EntityModelData modelData = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        float maxYaw = 45f;
        float maxPitch = 30f;
        // Yaw is passed with bounds of ±45 degrees and pitch with bounds of ±30 degrees before
        // conversion.
        float yaw = class_3532.method_15363(modelData.netHeadYaw(), -maxYaw, maxYaw);
        float pitch = class_3532.method_15363(modelData.headPitch(), -maxPitch, maxPitch);
        // Degrees become radians by multiplying by π/180; for example, 45 degrees gives about
        // 0.785.
        head.setRotY(yaw * ((float) Math.PI / 180f));
        head.setRotX(pitch * ((float) Math.PI / 180f));
    }
}
