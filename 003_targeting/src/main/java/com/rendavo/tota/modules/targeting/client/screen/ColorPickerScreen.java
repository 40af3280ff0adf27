/*
 * Lets the user edit one ARGB color with four channel sliders, a grid of named preset swatches,
 * and Save, Default, Revert and Cancel buttons, then returns to the parent screen. The four int
 * channel fields are the shared state. Sliders, presets and the Default and Revert buttons write
 * them, getCurrentColor packs them, and method_25394 reads them each frame for the preview box and
 * the hex code. Each change goes straight to onColorChanged, so the caller sees edits live. Cancel
 * undoes them by pushing the original color back before closing.
 */
package com.rendavo.tota.modules.targeting.client.screen;

import com.rendavo.tota.modules.targeting.client.util.CrossVersionFill;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionText;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionTooltip;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Modern RGB/ARGB color picker with sliders, presets, and live preview.
 */
@Environment(EnvType.CLIENT)
public class ColorPickerScreen extends class_437 {

    private final class_437 parent;
    private final String elementName;
    private final String elementDescription;
    /**
     * Kept exactly as passed, before the alpha floor is applied. Revert goes through setColor and
     * so gets the floor, but Cancel sends this raw value. For 0x10FF0000, Revert shows 0xFFFF0000
     * while Cancel reports 0x10FF0000.
     */
    private final int originalColor;
    private final int defaultColor;
    private final Consumer<Integer> onColorChanged;
    private final Runnable previewRenderer;

    /**
     * Each channel stays in 0..255. These four fields are the editor's only color state, and the
     * sliders, preview, hex text and callback all derive from them.
     */
    private int red, green, blue, alpha;

    /**
     * Reassigned each time method_25426 runs, so after updateSliders these point at the new
     * widgets.
     */
    private class_357 redSlider, greenSlider, blueSlider, alphaSlider;

    // Preset colors
    private static final NamedColor[] PRESETS = {
        new NamedColor("Crimson", 0xFFDC143C),
        new NamedColor("Red", 0xFFFF0000),
        new NamedColor("Dark Red", 0xFF8B0000),
        new NamedColor("Salmon", 0xFFFA8072),
        new NamedColor("Coral", 0xFFFF7F50),
        new NamedColor("Orange", 0xFFFFA500),
        new NamedColor("Gold", 0xFFFFD700),
        new NamedColor("Yellow", 0xFFFFFF00),
        new NamedColor("Amber", 0xFFFFBF00),
        new NamedColor("Lime", 0xFF00FF00),
        new NamedColor("Green", 0xFF00AA00),
        new NamedColor("Forest", 0xFF228B22),
        new NamedColor("Emerald", 0xFF50C878),
        new NamedColor("Teal", 0xFF008080),
        new NamedColor("Cyan", 0xFF00FFFF),
        new NamedColor("Sky Blue", 0xFF87CEEB),
        new NamedColor("Blue", 0xFF0000FF),
        new NamedColor("Royal Blue", 0xFF4169E1),
        new NamedColor("Navy", 0xFF000080),
        new NamedColor("Purple", 0xFF800080),
        new NamedColor("Violet", 0xFFEE82EE),
        new NamedColor("Magenta", 0xFFFF00FF),
        new NamedColor("Pink", 0xFFFFC0CB),
        new NamedColor("Hot Pink", 0xFFFF69B4),
        new NamedColor("White", 0xFFFFFFFF),
        new NamedColor("Silver", 0xFFC0C0C0),
        new NamedColor("Gray", 0xFF808080),
        new NamedColor("Dark Gray", 0xFF404040),
        new NamedColor("Black", 0xFF000000),
    };

    /**
     * The name appears only as the hover tooltip. The argb value is both the swatch fill and the
     * color applied on click.
     */
    private record NamedColor(String name, int argb) {}

    public ColorPickerScreen(class_437 parent, String elementName, int currentColor, int defaultColor,
                              Consumer<Integer> onColorChanged) {
        // Delegates with an empty description, which method_25394 skips drawing.
        this(parent, elementName, "", currentColor, defaultColor, onColorChanged, null);
    }

    public ColorPickerScreen(class_437 parent, String elementName, String elementDescription,
                              int currentColor, int defaultColor,
                              Consumer<Integer> onColorChanged, Runnable previewRenderer) {
        super(class_2561.method_43470("Edit Color: " + elementName));
        this.parent = parent;
        this.elementName = elementName;
        this.elementDescription = elementDescription;
        this.originalColor = currentColor;
        this.defaultColor = defaultColor;
        this.onColorChanged = onColorChanged;
        this.previewRenderer = previewRenderer;

        this.alpha = (currentColor >> 24) & 0xFF;
        this.red = (currentColor >> 16) & 0xFF;
        this.green = (currentColor >> 8) & 0xFF;
        this.blue = currentColor & 0xFF;

        // Make sure alpha is at least visible
        if (this.alpha < 32) {
            this.alpha = 255;
        }
    }

    @Override
    protected void method_25426() {
        int centerX = field_22789 / 2;
        // The sliders are 160 wide and start at centerX - 160, so they end exactly at the center
        // line. Presets begin 10 pixels to the right of it.
        int sliderWidth = 160;
        int sliderHeight = 20;

        // RGB Sliders on the left side
        int leftColumn = centerX - 160;
        int rightColumn = centerX + 10;
        int y = 50;

        // Red slider
        redSlider = new class_357(leftColumn, y, sliderWidth, sliderHeight,
                class_2561.method_43470("§cRed: " + red), red / 255.0) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470("§cRed: " + red));
            }
            @Override
            protected void method_25344() {
                // The slider value runs from 0 to 1 and is truncated, not rounded. A value of 0.5
                // gives 127, and only exactly 1.0 reaches 255.
                red = (int) (field_22753 * 255);
                // Fires the callback on every drag step, not only on Save.
                notifyColorChange();
            }
        };
        method_37063(redSlider);
        y += 26;

        // Green slider
        greenSlider = new class_357(leftColumn, y, sliderWidth, sliderHeight,
                class_2561.method_43470("§aGreen: " + green), green / 255.0) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470("§aGreen: " + green));
            }
            @Override
            protected void method_25344() {
                green = (int) (field_22753 * 255);
                notifyColorChange();
            }
        };
        method_37063(greenSlider);
        y += 26;

        // Blue slider
        blueSlider = new class_357(leftColumn, y, sliderWidth, sliderHeight,
                class_2561.method_43470("§9Blue: " + blue), blue / 255.0) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470("§9Blue: " + blue));
            }
            @Override
            protected void method_25344() {
                blue = (int) (field_22753 * 255);
                notifyColorChange();
            }
        };
        method_37063(blueSlider);
        y += 26;

        // Alpha slider
        alphaSlider = new class_357(leftColumn, y, sliderWidth, sliderHeight,
                class_2561.method_43470("§7Alpha: " + alpha), alpha / 255.0) {
            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43470("§7Alpha: " + ColorPickerScreen.this.alpha));
            }
            @Override
            protected void method_25344() {
                // The outer instance is named explicitly so the write lands on the screen's alpha
                // channel.
                ColorPickerScreen.this.alpha = (int) (field_22753 * 255);
                notifyColorChange();
            }
        };
        method_37063(alphaSlider);

        // Preset colors on the right side
        y = 50;
        int presetX = rightColumn;
        int presetButtonSize = 22;
        int presetsPerRow = 6;
        int presetSpacing = 24;

        // There are 29 presets at 6 per row, giving five rows; the last row holds five. Index 7
        // sits in column 1, row 1, at (rightColumn + 24, 74). The 22-pixel buttons on a 24-pixel
        // pitch leave a 2-pixel gap.
        for (int i = 0; i < PRESETS.length; i++) {
            final NamedColor preset = PRESETS[i];
            int px = presetX + (i % presetsPerRow) * presetSpacing;
            int py = y + (i / presetsPerRow) * presetSpacing;

            // The button has an empty label because method_25394 paints the swatch over it after
            // the widgets are drawn.
            class_4185 presetButton = class_4185.method_46430(class_2561.method_43470(""), button -> {
                setColor(preset.argb);
                // The sliders only read the channels when they are built, so they must be rebuilt
                // to move to the new color.
                updateSliders();
            }).method_46434(px, py, presetButtonSize, presetButtonSize).method_46431();
            method_37063(presetButton);
        }

        // Bottom buttons
        int buttonY = field_22790 - 30;
        int buttonWidth = 80;
        int buttonSpacing = 85;
        // Four 80-wide buttons on an 85-pixel pitch start at centerX - 170. Their left edges fall
        // at -170, -85, 0 and +85 from center, which spans centerX - 170 to centerX + 165.
        int buttonStartX = centerX - buttonSpacing * 2;

        class_4185 saveButton = class_4185.method_46430(class_2561.method_43470("§aSave"), button -> {
            onColorChanged.accept(getCurrentColor());
            method_25419();
        }).method_46434(buttonStartX, buttonY, buttonWidth, 20).method_46431();
        method_37063(saveButton);

        class_4185 defaultButton = class_4185.method_46430(class_2561.method_43470("§eDefault"), button -> {
            setColor(defaultColor);
            updateSliders();
        }).method_46434(buttonStartX + buttonSpacing, buttonY, buttonWidth, 20).method_46431();
        method_37063(defaultButton);

        class_4185 revertButton = class_4185.method_46430(class_2561.method_43470("§7Revert"), button -> {
            setColor(originalColor);
            updateSliders();
        }).method_46434(buttonStartX + buttonSpacing * 2, buttonY, buttonWidth, 20).method_46431();
        method_37063(revertButton);

        class_4185 cancelButton = class_4185.method_46430(class_2561.method_43470("Cancel"), button -> {
            // The live callback has already reported every intermediate color, so Cancel must push
            // the original back before leaving.
            onColorChanged.accept(originalColor);
            method_25419();
        }).method_46434(buttonStartX + buttonSpacing * 3, buttonY, buttonWidth, 20).method_46431();
        method_37063(cancelButton);
    }

    private void setColor(int argb) {
        this.alpha = (argb >> 24) & 0xFF;
        this.red = (argb >> 16) & 0xFF;
        this.green = (argb >> 8) & 0xFF;
        this.blue = argb & 0xFF;
        // This is the same floor as in the constructor, so choosing Default with a nearly
        // transparent default still yields an opaque color.
        if (this.alpha < 32) {
            this.alpha = 255;
        }
        notifyColorChange();
    }

    private void updateSliders() {
        // Reinitialize to update slider positions
        this.method_37067();
        this.method_25426();
    }

    private int getCurrentColor() {
        // Alpha shifted into the top byte makes any opaque color a negative int; for example,
        // 0xFF000000 is -16777216.
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    private void notifyColorChange() {
        onColorChanged.accept(getCurrentColor());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        CrossVersionFill.fill(context, 0, 0, field_22789, field_22790, 0xFF1A1A1A);

        int centerX = field_22789 / 2;

        // Title
        CrossVersionText.drawCenteredText(context, this.field_22793, this.field_22785, centerX, 10, 0xFFFFFF);

        // Element description
        if (elementDescription != null && !elementDescription.isEmpty()) {
            CrossVersionText.drawCenteredText(context, this.field_22793,
                    class_2561.method_43470("§7" + elementDescription), centerX, 24, 0xAAAAAA);
        }

        // Draw color preview box
        int previewX = centerX - 160;
        // The preview sits at y 165, below the last slider, which ends at 128 + 20 = 148.
        int previewY = 165;
        int previewSize = 60;

        CrossVersionText.drawText(context, this.field_22793, class_2561.method_43470("Current Color:"), previewX, previewY - 12, 0xFFFFFF);

        // Checkerboard pattern
        int checkSize = 8;
        // This is an 8px checker under the preview, so a translucent alpha shows as lighter and
        // darker squares. 60/8 does not divide evenly, so the last row and column of cells are
        // clipped at the box edge.
        for (int cy = 0; cy < previewSize; cy += checkSize) {
            for (int cx = 0; cx < previewSize; cx += checkSize) {
                // Cells alternate by the parity of their column plus row index, giving a
                // checkerboard of two grays.
                int checkColor = ((cx / checkSize) + (cy / checkSize)) % 2 == 0 ? 0xFF404040 : 0xFF606060;
                CrossVersionFill.fill(context, previewX + cx, previewY + cy,
                        Math.min(previewX + cx + checkSize, previewX + previewSize), Math.min(previewY + cy + checkSize, previewY + previewSize), checkColor);
            }
        }

        // Draw actual color
        CrossVersionFill.fill(context, previewX, previewY, previewX + previewSize, previewY + previewSize, getCurrentColor());
        CrossVersionFill.drawBorder(context, previewX - 1, previewY - 1, previewSize + 2, previewSize + 2, 0xFFFFFFFF);

        // Hex value display
        String hexCode = String.format("#%02X%02X%02X%02X", alpha, red, green, blue);
        CrossVersionText.drawText(context, this.field_22793, class_2561.method_43470(hexCode), previewX, previewY + previewSize + 4, 0xAAAAAA);

        // Preset colors label
        int presetX = centerX + 10;
        int presetY = 50;
        int presetButtonSize = 22;
        int presetsPerRow = 6;
        int presetSpacing = 24;

        CrossVersionText.drawText(context, this.field_22793, class_2561.method_43470("§fPresets:"), presetX, presetY - 12, 0xFFFFFF);

        // Render widgets
        super.method_25394(context, mouseX, mouseY, delta);

        // Draw preset color swatches
        for (int i = 0; i < PRESETS.length; i++) {
            NamedColor preset = PRESETS[i];
            int px = presetX + (i % presetsPerRow) * presetSpacing;
            int py = presetY + (i / presetsPerRow) * presetSpacing;

            // Draw color swatch
            CrossVersionFill.fill(context, px + 2, py + 2, px + presetButtonSize - 2, py + presetButtonSize - 2, preset.argb);
        }

        // Render preset color tooltips on hover
        for (int i = 0; i < PRESETS.length; i++) {
            int px = presetX + (i % presetsPerRow) * presetSpacing;
            int py = presetY + (i / presetsPerRow) * presetSpacing;

            // The hit test uses the same half-open box as the button. Cells never overlap, so at
            // most one tooltip can match, and drawing it last keeps it on top.
            if (mouseX >= px && mouseX < px + presetButtonSize && mouseY >= py && mouseY < py + presetButtonSize) {
                CrossVersionTooltip.drawTooltip(context, this.field_22793, class_2561.method_43470(PRESETS[i].name), mouseX, mouseY);
                break;
            }
        }
    }

    @Override
    public void method_25419() {
        // The parent screen is only shown when field_22787 is non-null.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // method_25394 fills the background before its own text; the base render calls this hook
        // after that text, so it draws nothing here.
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
