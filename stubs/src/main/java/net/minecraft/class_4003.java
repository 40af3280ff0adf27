// Stand-in for Minecraft 1.21.1 net.minecraft.client.particle.SpriteBillboardParticle (intermediary class_4003): a
// billboard particle drawn with a sprite from its sprite provider (one for its whole life, or one by age).
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public abstract class class_4003 extends class_3940 {
    protected class_1058 field_17886;

    protected class_4003(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    protected class_4003(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
    }

    protected void method_18141(class_1058 sprite) {
        this.field_17886 = sprite;
    }

    public void method_18140(class_4002 spriteProvider) {
        method_18141(spriteProvider.method_18139(field_3840));
    }

    public void method_18142(class_4002 spriteProvider) {
        if (!field_3843) method_18141(spriteProvider.method_18138(field_3866, field_3847));
    }

    @Override
    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        // Minecraft's SpriteBillboardParticle does not override this method; this stub binds the
        // sprite's own texture before drawing.
        if (field_17886 != null) RenderSystem.setShaderTexture(0, field_17886.method_45852());
        super.method_3074(vertexConsumer, camera, tickDelta);
    }

    @Override
    protected float method_18133() {
        return field_17886.method_4594();
    }

    @Override
    protected float method_18134() {
        return field_17886.method_4577();
    }

    @Override
    protected float method_18135() {
        return field_17886.method_4593();
    }

    @Override
    protected float method_18136() {
        return field_17886.method_4575();
    }
}
