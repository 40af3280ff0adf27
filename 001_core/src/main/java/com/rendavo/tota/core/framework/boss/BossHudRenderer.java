/*
 * Draws the HUD for the tracked boss nearest the local player at the top centre of the screen. It
 * shows the name, a phase label, and a bar filled by phase over max phases, with the label drawn
 * again over the bar. It returns without drawing when there is no player or text renderer, or when
 * no tracked boss exists in the client level.
 */
package com.rendavo.tota.core.framework.boss;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;

public final class BossHudRenderer {
    private BossHudRenderer() {}

    public static void render(class_332 ctx, float tickDelta) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null || client.field_1772 == null) return;

        BossHudState state = BossHudClientState.pickPrimary(client);
        if (state == null) return;

        // Rows sit 12 pixels apart starting at y=18. The 182-wide bar is centred on the scaled
        // width, so on a 427-wide screen barX is (427-182)/2 = 122.
        int w = client.method_22683().method_4486();
        int nameY = 18;
        int phaseY = nameY + 12;
        int barY = phaseY + 12;
        int barWidth = 182;
        int barHeight = 8;
        int barX = (w - barWidth) / 2;

        // Boss name
        class_2561 nameText = class_2561.method_43470(state.name);
        // Each text is centred by subtracting its measured width from the screen width and halving
        // the rest.
        int nameX = (w - client.field_1772.method_27525(nameText)) / 2;
        ctx.method_27535(client.field_1772, nameText, nameX, nameY, 0xFFFFFFFF);

        // Phase label
        String phaseLabel = state.displayPhaseLabel();
        class_2561 phaseText = class_2561.method_43470(phaseLabel);
        int phaseX = (w - client.field_1772.method_27525(phaseText)) / 2;
        ctx.method_27535(client.field_1772, phaseText, phaseX, phaseY, 0xFFFFFFFF);

        // Progress bar: fill based on phase index.
        ctx.method_25294(barX, barY, barX + barWidth, barY + barHeight, 0xAA000000);
        float fill = state.phaseFill();
        // Floors fill times width, so phase 2 of 4 gives 0.5 and 91 pixels. A fill of 0 skips the
        // light rectangle.
        int fillW = class_3532.method_15375(fill * barWidth);
        if (fillW > 0) {
            ctx.method_25294(barX, barY, barX + fillW, barY + barHeight, 0xAAFFFFFF);
        }

        // Phase label inside the bar
        class_2561 barText = class_2561.method_43470(phaseLabel);
        int barTextX = (w - client.field_1772.method_27525(barText)) / 2;
        ctx.method_27535(client.field_1772, barText, barTextX, barY - 1, 0xFFFFFFFF);
    }
}
