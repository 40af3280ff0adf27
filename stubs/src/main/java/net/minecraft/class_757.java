// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.GameRenderer (intermediary class_757): draws a frame onto
// the render target: the world seen through the camera (with the view tilt of a hurt camera entity), then the HUD
// and the open screen over it.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.standin.GlState;
import net.minecraft.standin.WorldPass;

public class class_757 {
    final class_310 field_4015;
    private final class_4184 field_18765 = new class_4184();

    public class_757(class_310 client) {
        this.field_4015 = client;
    }

    public class_4184 method_19418() {
        return field_18765;
    }

    public void method_3192(class_9779 tickCounter, boolean tick) {
        float tickDelta = tickCounter.method_60637(true);
        if (field_4015.field_1687 != null && field_4015.method_1560() != null) method_3188(tickCounter);
        int w = GlState.target.width, h = GlState.target.height;
        RenderSystem.getProjectionMatrix().setOrtho(0, w, h, 0, 1000, 21000);
        RenderSystem.getModelViewMatrix().translation(0, 0, -11000);
        class_332 context = new class_332(field_4015, GlState.target);
        if (field_4015.field_1687 != null) field_4015.field_1705.method_1753(context, tickCounter);
        if (field_4015.field_1755 != null) {
            double scale = field_4015.method_22683().method_4495();
            field_4015.field_1755.method_25394(context, (int) (field_4015.field_1729.method_1603() / scale),
                    (int) (field_4015.field_1729.method_1604() / scale), tickDelta);
        }
    }

    public void method_3188(class_9779 tickCounter) {
        float tickDelta = tickCounter.method_60637(true);
        class_5498 perspective = field_4015.field_1690.method_31044();
        field_18765.method_19321(field_4015.field_1687, field_4015.method_1560(), !perspective.method_31034(),
                perspective.method_31035(), tickDelta);
        class_4587 matrices = new class_4587();
        method_3198(matrices, tickDelta);
        WorldPass.render(field_4015, field_18765, matrices, tickDelta);
    }

    /** Rolls the view while the camera entity is hurt: sin(f^4 * PI) * 14 degrees * damage tilt option, f = hurt time left / max. */
    private void method_3198(class_4587 matrices, float tickDelta) {
        // No death roll and no turn toward the damage direction here, unlike Minecraft.
        if (field_4015.method_1560() instanceof class_1309 living) {
            float hurt = living.field_6235 - tickDelta;
            if (hurt > 0.0F) {
                float f = hurt / (living.field_6254 > 0 ? living.field_6254 : 10.0F);
                float roll = (float) Math.sin(f * f * f * f * Math.PI) * 14.0F * field_4015.field_1690.method_48974().method_41753().floatValue()
                        * ((float) Math.PI / 180F);
                matrices.method_23760().method_23761().rotateZ(roll);
                matrices.method_23760().method_23762().rotateZ(roll);
            }
        }
    }
}
