/*
 * Provides a screen for editing every color the targeting config holds: a scrollable, categorized
 * list on the left, R/G/B/A sliders, a grid of preset swatches, reset buttons and a live preview
 * on the right. Each list row is a ColorEntry whose getter and setter read and write one config
 * field, so the screen keeps only two copies of colors: the four edit channels for the selected
 * entry and the snapshot taken at construction. Selecting a row loads its color into the channels
 * and pushes them into the sliders. Moving a slider or clicking a preset recombines the channels
 * and writes the result back through the selected entry's setter. The constructor must run
 * buildEntries before taking the snapshot, because the snapshot is indexed in entry order;
 * method_25419 uses it to roll back unless Save & Close has set the saved flag first.
 */
package com.rendavo.tota.modules.targeting.client.screen;

import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionFill;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionText;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionTooltip;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Config screen for customizing all Tab Targeting colors.
 * Features: color picker with R/G/B/A sliders, presets, entry descriptions,
 * per-entry reset, and a live preview panel.
 */
@Environment(EnvType.CLIENT)
public class TabTargetColorsScreen extends class_437 {

    /**
     * Screen handed back to the client in method_25419, whether the user saved or cancelled.
     */
    private final class_437 parent;
    /**
     * The single config instance every entry lambda closes over, so a setter call changes the
     * value the rest of the client reads.
     */
    private final TabTargetConfig config;

    /**
     * A preset's tooltip label and its packed 0xAARRGGBB color.
     */
    private record NamedColor(String name, int argb) {}

    /**
     * One editable color. Consecutive entries with the same category share one list header, and
     * the "Crosshair" category also turns on the crosshair preview. defaultValue is what both
     * reset buttons and right-click write back.
     */
    private record ColorEntry(
            String name,
            String description,
            String category,
            IntSupplier getter,
            IntConsumer setter,
            int defaultValue
    ) {}

    /**
     * Order fixes the list layout, the header grouping and the index into openingColors.
     */
    private final List<ColorEntry> entries = new ArrayList<>();
    /**
     * Index of the first entry drawn; method_25401 clamps it to 0..maxScroll.
     */
    private int scrollOffset = 0;
    /**
     * Pixel height of an entry row; a category header takes 14 px instead.
     */
    private static final int ROW_HEIGHT = 26;
    /**
     * Row budget for the list panel, in which a category header counts as one full row.
     */
    private static final int VISIBLE_ROWS = 12;
    /**
     * Also places the picker column: pickerX = 20 + 240 + 30 = 290.
     */
    private static final int LIST_WIDTH = 240;
    private static final int SWATCH_SIZE = 16;

    // Selected entry being edited
    private ColorEntry selectedEntry = null;
    private int editingOriginalColor = 0;

    // Every entry's color as the screen opened; Cancel and Escape put these back.
    private final int[] openingColors;
    /**
     * Set only by Save & Close, just before closing, so method_25419 skips the rollback.
     */
    private boolean saved = false;

    // R/G/B/A slider values (0-255)
    private int editRed = 255;
    private int editGreen = 255;
    private int editBlue = 255;
    private int editAlpha = 255;

    /**
     * Created in method_25426 and null before it; refreshSliders checks only redSlider because all
     * four are assigned together.
     */
    private ColorSlider redSlider;
    private ColorSlider greenSlider;
    private ColorSlider blueSlider;
    private ColorSlider alphaSlider;

    /**
     * Preset buttons are 20 px square on a 22 px pitch, eight per row, so the 16 presets fill two
     * rows.
     */
    private static final int PRESET_SIZE = 20;
    private static final int PRESET_SPACING = 22;
    private static final int PRESETS_PER_ROW = 8;
    /**
     * Replaced in method_25426 with the last slider's y plus 50, that is 142 + 50 = 192; render
     * reads it for the label, the swatches and the tooltip hit boxes.
     */
    private int presetStartY = 186;

    // Previous mouse button states, used to detect new presses while polling
    private boolean prevLeftBtnDown = false;
    /**
     * Stored after each frame's check, so a button held across frames counts as one press.
     */
    private boolean prevRightBtnDown = false;

    /**
     * Array order sets grid position: index i goes to column i % 8, row i / 8.
     */
    private static final NamedColor[] PRESETS = {
            new NamedColor("Crimson",   0xFFDC143C),
            new NamedColor("Red",       0xFFFF0000),
            new NamedColor("Orange",    0xFFFFA500),
            new NamedColor("Gold",      0xFFFFD700),
            new NamedColor("Yellow",    0xFFFFFF00),
            new NamedColor("Lime",      0xFF00FF00),
            new NamedColor("Green",     0xFF00AA00),
            new NamedColor("Teal",      0xFF008080),
            new NamedColor("Cyan",      0xFF00FFFF),
            new NamedColor("Blue",      0xFF0000FF),
            new NamedColor("Purple",    0xFF800080),
            new NamedColor("Magenta",   0xFFFF00FF),
            new NamedColor("Pink",      0xFFFF69B4),
            new NamedColor("White",     0xFFFFFFFF),
            new NamedColor("Gray",      0xFF808080),
            new NamedColor("Black",     0xFF000000),
    };

    /**
     * buildEntries must run before the snapshot below so that openingColors[i] matches
     * entries.get(i).
     */
    public TabTargetColorsScreen(class_437 parent) {
        super(class_2561.method_43470("Tab Targeting - Color Customization"));
        this.parent = parent;
        this.config = TabTargetConfig.get();
        buildEntries();
        this.openingColors = entries.stream().mapToInt(e -> e.getter.getAsInt()).toArray();
    }

    /**
     * Clearing first keeps a repeated call from duplicating rows. The list ends up holding 19
     * entries in four category runs.
     */
    private void buildEntries() {
        entries.clear();

        // Entries of one category are added back to back; renderColorList draws a header whenever
        // the category differs from the previous row, so interleaving categories would repeat
        // headers.
        entries.add(new ColorEntry(
                "3P Crosshair", "Third-person crosshair when no target locked", "Crosshair",
                () -> config.thirdPersonCrosshairColor,
                v -> config.thirdPersonCrosshairColor = v,
                0xAAFFFFFF));

        entries.add(new ColorEntry(
                "3P Crosshair (Locked)", "Third-person crosshair when target is locked", "Crosshair",
                () -> config.thirdPersonCrosshairLockedColor,
                v -> config.thirdPersonCrosshairLockedColor = v,
                0xAAFF4444));

        entries.add(new ColorEntry(
                "1P Target Indicator", "First-person indicator showing locked target direction", "Crosshair",
                () -> config.firstPersonIndicatorColor,
                v -> config.firstPersonIndicatorColor = v,
                0xCCFF6600));

        entries.add(new ColorEntry(
                "HUD Background", "Background fill of the target info panel", "HUD General",
                () -> config.targetHudBackgroundColor,
                v -> config.targetHudBackgroundColor = v,
                0x99000000));

        entries.add(new ColorEntry(
                "HUD Border", "Border outline of the target info panel", "HUD General",
                () -> config.targetHudBorderColor,
                v -> config.targetHudBorderColor = v,
                0xFFAAAAAA));

        entries.add(new ColorEntry(
                "HUD Text", "Primary text color (target name)", "HUD General",
                () -> config.targetHudTextColor,
                v -> config.targetHudTextColor = v,
                0xFFFFFFFF));

        entries.add(new ColorEntry(
                "Distance Text", "Distance indicator text color", "HUD General",
                () -> config.targetHudDistanceTextColor,
                v -> config.targetHudDistanceTextColor = v,
                0xFFCCCCCC));

        entries.add(new ColorEntry(
                "Warning Text", "Warning messages (out of range, etc.)", "HUD General",
                () -> config.targetHudWarningTextColor,
                v -> config.targetHudWarningTextColor = v,
                0xFFFF5555));

        entries.add(new ColorEntry(
                "Lock Icon", "Lock indicator icon tint", "HUD General",
                () -> config.targetHudLockIconColor,
                v -> config.targetHudLockIconColor = v,
                0xFFFFAA00));

        // A row shows the modified marker whenever its current value differs from its
        // defaultValue.
        entries.add(new ColorEntry(
                "Health Background", "Health bar background/empty portion", "Health Bar",
                () -> config.targetHudHealthBackgroundColor,
                v -> config.targetHudHealthBackgroundColor = v,
                0xFF333333));

        entries.add(new ColorEntry(
                "Health Default", "Default health bar color for mobs", "Health Bar",
                () -> config.targetHudHealthDefaultColor,
                v -> config.targetHudHealthDefaultColor = v,
                0xFF55FF55));

        entries.add(new ColorEntry(
                "Health Player", "Health bar color for players", "Health Bar",
                () -> config.targetHudHealthPlayerColor,
                v -> config.targetHudHealthPlayerColor = v,
                0xFF5555FF));

        entries.add(new ColorEntry(
                "Health Boss", "Health bar color for boss entities", "Health Bar",
                () -> config.targetHudHealthBossColor,
                v -> config.targetHudHealthBossColor = v,
                0xFFAA00AA));

        entries.add(new ColorEntry(
                "Tag: Boss", "Category tag for boss-type entities", "Category Tags",
                () -> config.targetHudCategoryBossColor,
                v -> config.targetHudCategoryBossColor = v,
                0xFFAA00AA));

        entries.add(new ColorEntry(
                "Tag: Player", "Category tag for player entities", "Category Tags",
                () -> config.targetHudCategoryPlayerColor,
                v -> config.targetHudCategoryPlayerColor = v,
                0xFF5555FF));

        entries.add(new ColorEntry(
                "Tag: Hostile", "Category tag for hostile mobs", "Category Tags",
                () -> config.targetHudCategoryHostileColor,
                v -> config.targetHudCategoryHostileColor = v,
                0xFFFF5555));

        entries.add(new ColorEntry(
                "Tag: Neutral", "Category tag for neutral mobs", "Category Tags",
                () -> config.targetHudCategoryNeutralColor,
                v -> config.targetHudCategoryNeutralColor = v,
                0xFFFFFF55));

        entries.add(new ColorEntry(
                "Tag: Passive", "Category tag for passive mobs", "Category Tags",
                () -> config.targetHudCategoryPassiveColor,
                v -> config.targetHudCategoryPassiveColor = v,
                0xFF55FF55));

        entries.add(new ColorEntry(
                "Tag: Default", "Category tag fallback color", "Category Tags",
                () -> config.targetHudCategoryDefaultColor,
                v -> config.targetHudCategoryDefaultColor = v,
                0xFFAAAAAA));

        // Preselects the first entry, so the sliders open with its channels loaded.
        if (!entries.isEmpty()) {
            selectedEntry = entries.get(0);
            loadColorFromEntry(selectedEntry);
        }
    }

    /**
     * Splits a packed color into the four 0..255 channels, for example 0xAAFF4444 gives A=170,
     * R=255, G=68, B=68. It leaves the sliders untouched, so callers follow it with
     * refreshSliders.
     */
    private void loadColorFromEntry(ColorEntry entry) {
        if (entry == null) return;
        int color = entry.getter.getAsInt();
        editAlpha = (color >> 24) & 0xFF;
        editRed   = (color >> 16) & 0xFF;
        editGreen = (color >> 8) & 0xFF;
        editBlue  = color & 0xFF;
        editingOriginalColor = color;
    }

    /**
     * Packs the four channels back into 0xAARRGGBB. Each channel is 0..255, so the shifted fields
     * never overlap; an alpha of 128 or more sets the sign bit, which is harmless because colors
     * are only compared and passed on as bit patterns.
     */
    private int getEditingColor() {
        return (editAlpha << 24) | (editRed << 16) | (editGreen << 8) | editBlue;
    }

    /**
     * Every slider move and preset click writes straight into the live config, so edits show at
     * once. Cancel and Escape restore the colors the screen opened with; only Save & Close
     * persists to disk.
     */
    private void applyColorToEntry() {
        // With no selection a slider move only changes the edit channels and the preview.
        if (selectedEntry != null) {
            selectedEntry.setter.accept(getEditingColor());
        }
    }

    /**
     * Builds every widget from the current edit channels, with the list at x 20 and the picker
     * column at x 290, so the sliders start at the selected entry's values.
     */
    @Override
    protected void method_25426() {
        int listX = 20;
        int pickerX = listX + LIST_WIDTH + 30;
        // Save & Close and Cancel sit 28 px above the bottom edge, centered on the screen width.
        int buttonY = this.field_22790 - 28;

        // ── Crosshair Style Selector ──
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Crosshair Style: " + config.getThirdPersonCrosshairStyleLabel()),
                b -> {
                    // method_25419 restores only entry colors, so a cycled style is not rolled
                    // back by Cancel; the label is rebuilt from the config right after cycling.
                    config.cycleThirdPersonCrosshairStyle();
                    b.method_25355(class_2561.method_43470("Crosshair Style: " + config.getThirdPersonCrosshairStyleLabel()));
                }
        ).method_46434(listX, 28, LIST_WIDTH, 20).method_46431());

        int sliderWidth = 160;
        // Sliders stack 24 px apart at y 70, 94, 118 and 142.
        int sliderY = 70;

        // ── Sliders ──
        this.redSlider = new ColorSlider(pickerX, sliderY, sliderWidth, 20,
                class_2561.method_43470("\u00a7cR: " + editRed), editRed / 255.0) {
            @Override
            protected void method_25346() {
                this.method_25355(class_2561.method_43470("\u00a7cR: " + editRed));
            }
            @Override
            protected void method_25344() {
                // Rounding rather than truncating lets value / 255.0 map back to the same channel;
                // for example 0.5 gives round(127.5) = 128.
                editRed = (int) Math.round(this.field_22753 * 255.0);
                applyColorToEntry();
            }
        };
        this.method_37063(redSlider);
        // Moves down one slider pitch; the green, blue and alpha sliders repeat the red pattern on
        // their own channels.
        sliderY += 24;

        this.greenSlider = new ColorSlider(pickerX, sliderY, sliderWidth, 20,
                class_2561.method_43470("\u00a7aG: " + editGreen), editGreen / 255.0) {
            @Override
            protected void method_25346() {
                this.method_25355(class_2561.method_43470("\u00a7aG: " + editGreen));
            }
            @Override
            protected void method_25344() {
                editGreen = (int) Math.round(this.field_22753 * 255.0);
                applyColorToEntry();
            }
        };
        this.method_37063(greenSlider);
        sliderY += 24;

        this.blueSlider = new ColorSlider(pickerX, sliderY, sliderWidth, 20,
                class_2561.method_43470("\u00a79B: " + editBlue), editBlue / 255.0) {
            @Override
            protected void method_25346() {
                this.method_25355(class_2561.method_43470("\u00a79B: " + editBlue));
            }
            @Override
            protected void method_25344() {
                editBlue = (int) Math.round(this.field_22753 * 255.0);
                applyColorToEntry();
            }
        };
        this.method_37063(blueSlider);
        sliderY += 24;

        this.alphaSlider = new ColorSlider(pickerX, sliderY, sliderWidth, 20,
                class_2561.method_43470("\u00a77A: " + editAlpha), editAlpha / 255.0) {
            @Override
            protected void method_25346() {
                this.method_25355(class_2561.method_43470("\u00a77A: " + editAlpha));
            }
            @Override
            protected void method_25344() {
                editAlpha = (int) Math.round(this.field_22753 * 255.0);
                applyColorToEntry();
            }
        };
        this.method_37063(alphaSlider);

        // ── Presets ──
        presetStartY = sliderY + 50;
        for (int i = 0; i < PRESETS.length; i++) {
            NamedColor preset = PRESETS[i];
            // For example i = 10 lands in column 2 and row 1, so px = pickerX + 44 and py =
            // presetStartY + 22.
            int px = pickerX + (i % PRESETS_PER_ROW) * PRESET_SPACING;
            int py = presetStartY + (i / PRESETS_PER_ROW) * PRESET_SPACING;
            // The label is empty because render paints the preset color over each button face.
            this.method_37063(class_4185.method_46430(class_2561.method_43470(""), button -> {
                editAlpha = (preset.argb >> 24) & 0xFF;
                editRed   = (preset.argb >> 16) & 0xFF;
                editGreen = (preset.argb >> 8) & 0xFF;
                editBlue  = preset.argb & 0xFF;
                // Presets with alpha below 32 are made opaque; all presets here are already
                // opaque.
                if (editAlpha < 32) editAlpha = 255;
                applyColorToEntry();
                // Applies first, then moves the slider thumbs; setSliderValue does not call
                // method_25344, so the refresh does not write to the config a second time.
                refreshSliders();
            }).method_46434(px, py, PRESET_SIZE, PRESET_SIZE).method_46431());
        }

        // ── Buttons ──
        int actionY = presetStartY + ((PRESETS.length + PRESETS_PER_ROW - 1) / PRESETS_PER_ROW) * PRESET_SPACING + 10;

        // Writes the default through the setter, then reloads the channels from the config so the
        // sliders show what was actually stored.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset Selected"), b -> {
            if (selectedEntry != null) {
                selectedEntry.setter.accept(selectedEntry.defaultValue);
                loadColorFromEntry(selectedEntry);
                refreshSliders();
            }
        }).method_46434(pickerX, actionY, 80, 20).method_46431());

        // Resets every entry, but only the selected one needs its channels and sliders reloaded.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset All"), b -> {
            for (ColorEntry entry : entries) {
                entry.setter.accept(entry.defaultValue);
            }
            if (selectedEntry != null) {
                loadColorFromEntry(selectedEntry);
                refreshSliders();
            }
        }).method_46434(pickerX + 85, actionY, 80, 20).method_46431());

        // save runs before the flag is set, and the flag is set before method_25419, which is what
        // keeps the rollback from undoing the saved colors.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save & Close"), b -> {
            TabTargetConfig.save();
            saved = true;
            this.method_25419();
        }).method_46434(this.field_22789 / 2 - 105, buttonY, 100, 20).method_46431());

        // Closes with saved still false, so every entry returns to its opening color.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> this.method_25419())
                .method_46434(this.field_22789 / 2 + 5, buttonY, 100, 20).method_46431());
    }

    /**
     * Moves each thumb to channel / 255; setSliderValue also relabels the slider.
     */
    private void refreshSliders() {
        if (redSlider != null) {
            redSlider.setSliderValue(editRed / 255.0);
            greenSlider.setSliderValue(editGreen / 255.0);
            blueSlider.setSliderValue(editBlue / 255.0);
            alphaSlider.setSliderValue(editAlpha / 255.0);
        }
    }

    /**
     * Draws in layers: input polling, background, title, list, selection info, preview, widgets,
     * preset colors over their buttons, crosshair preview, and tooltips last so they sit on top.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Poll mouse buttons to select or reset list entries on a new press
        try {
            // Reads the button state straight from the window handle, in addition to the click
            // handling in method_25402.
            long windowHandle = class_310.method_1551().method_22683().method_4490();
            boolean leftNow = GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
            boolean rightNow = GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;

            // Acts only on the frame where the left button goes from up to down.
            if (leftNow && !prevLeftBtnDown) {
                ColorEntry entry = getEntryAtPosition(mouseX, mouseY);
                // Clicking the row that is already selected does nothing here, so edits in
                // progress are not reloaded.
                if (entry != null && entry != selectedEntry) {
                    selectedEntry = entry;
                    loadColorFromEntry(entry);
                    refreshSliders();
                    // Same follow-up calls as the left-click path in method_25402.
                    this.method_25395(null);
                    this.method_25398(false);
                }
            }
            // A new right press resets the row under the cursor; the channels are reloaded only
            // when that row is the one being edited.
            if (rightNow && !prevRightBtnDown) {
                ColorEntry entry = getEntryAtPosition(mouseX, mouseY);
                if (entry != null) {
                    entry.setter.accept(entry.defaultValue);
                    if (entry == selectedEntry) {
                        loadColorFromEntry(entry);
                        refreshSliders();
                    }
                }
            }

            // Updated after both checks so the next frame compares against this frame's state.
            prevLeftBtnDown = leftNow;
            prevRightBtnDown = rightNow;
        } catch (Exception e) {
            // Polling failures are ignored
        }

        // Calls the background override at the end of this class, which paints an opaque fill over
        // the whole screen.
        this.method_25420(context, mouseX, mouseY, delta);

        int listX = 20;
        int pickerX = listX + LIST_WIDTH + 30;
        int listY = 54;

        // The title is centered at y 10, above the style button that starts at y 28.
        CrossVersionText.drawCenteredText(context, this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFF);

        // ── Color List (Left Panel) ──
        renderColorList(context, listX, listY, mouseX, mouseY);

        // ── Current Selection Info ──
        if (selectedEntry != null) {
            CrossVersionText.drawText(context, field_22793,
                    class_2561.method_43470("\u00a7fEditing: \u00a7e" + selectedEntry.name),
                    pickerX, listY, 0xFFFFFF);
        } else {
            CrossVersionText.drawText(context, field_22793,
                    class_2561.method_43470("\u00a77Select a color to edit"),
                    pickerX, listY, 0x888888);
        }

        // ── Color Preview ──
        int previewX = pickerX + 175;
        int previewY = 70;
        int previewSize = 80;
        CrossVersionText.drawText(context, field_22793, class_2561.method_43470("Preview:"),
                previewX, previewY - 12, 0xAAAAAA);

        // Checkerboard behind preview
        drawCheckerboard(context, previewX, previewY, previewSize, previewSize);
        CrossVersionFill.fill(context, previewX, previewY,
                previewX + previewSize, previewY + previewSize, getEditingColor());
        CrossVersionFill.drawBorder(context, previewX - 1, previewY - 1,
                previewSize + 2, previewSize + 2, 0xFFAAAAAA);

        // Hex value
        String hex = String.format("#%02X%02X%02X%02X", editAlpha, editRed, editGreen, editBlue);
        CrossVersionText.drawText(context, field_22793, class_2561.method_43470(hex),
                previewX, previewY + previewSize + 4, 0xAAAAAA);

        // ── Presets Label ──
        CrossVersionText.drawText(context, field_22793, class_2561.method_43470("Presets:"),
                pickerX, presetStartY - 12, 0xAAAAAA);

        // ── Instructions ──
        CrossVersionText.drawText(context, field_22793,
                class_2561.method_43470("\u00a77Click list to select \u2022 Right-click to reset"),
                listX, this.field_22790 - 42, 0x666666);

        // ── Render Widgets (sliders, buttons) ──
        for (class_364 child : this.method_25396()) {
            if (child instanceof class_4068 drawable) {
                drawable.method_25394(context, mouseX, mouseY, delta);
            }
        }

        // ── Preset Button Previews ──
        for (int i = 0; i < PRESETS.length; i++) {
            int px = pickerX + (i % PRESETS_PER_ROW) * PRESET_SPACING;
            int py = presetStartY + (i / PRESETS_PER_ROW) * PRESET_SPACING;
            CrossVersionFill.fill(context, px + 2, py + 2,
                    px + PRESET_SIZE - 2, py + PRESET_SIZE - 2, PRESETS[i].argb);
        }

        // ── Crosshair Preview ──
        if (selectedEntry != null && selectedEntry.category.equals("Crosshair")) {
            drawCrosshairPreview(context, previewX, previewY + previewSize + 30);
        }

        // ── Tooltips ──
        for (int i = 0; i < PRESETS.length; i++) {
            int px = pickerX + (i % PRESETS_PER_ROW) * PRESET_SPACING;
            int py = presetStartY + (i / PRESETS_PER_ROW) * PRESET_SPACING;
            if (mouseX >= px && mouseX < px + PRESET_SIZE &&
                mouseY >= py && mouseY < py + PRESET_SIZE) {
                CrossVersionTooltip.drawTooltip(context, field_22793,
                        class_2561.method_43470(PRESETS[i].name), mouseX, mouseY);
                break;
            }
        }
    }

    /**
     * Draws an 80 by 70 box and centers a crosshair at x + 40, y + 35 in the configured style.
     */
    private void drawCrosshairPreview(class_332 context, int x, int y) {
        int boxWidth = 80;
        int boxHeight = 70;

        // Background
        CrossVersionFill.fill(context, x, y, x + boxWidth, y + boxHeight, 0xFF333333);
        CrossVersionFill.drawBorder(context, x - 1, y - 1, boxWidth + 2, boxHeight + 2, 0xFFAAAAAA);

        CrossVersionText.drawText(context, field_22793, class_2561.method_43470("Crosshair:"),
                x, y - 12, 0xAAAAAA);

        // Get color from current settings
        int color = getEditingColor();
        float alpha = ((color >> 24) & 0xFF) / 255.0f;
        float red = ((color >> 16) & 0xFF) / 255.0f;
        float green = ((color >> 8) & 0xFF) / 255.0f;
        float blue = (color & 0xFF) / 255.0f;

        int centerX = x + boxWidth / 2;
        int centerY = y + boxHeight / 2;

        // A null style falls back to the default look.
        String style = config.thirdPersonCrosshairStyle != null ? config.thirdPersonCrosshairStyle : "default";

        float size = 8.0f;
        float lineThickness = 1.0f;
        float gap = 2.0f;
        float dotSize = 1.5f;
        boolean drawLines = true;
        boolean drawDot = false;

        // An unrecognized style name falls into the default branch as well.
        switch (style) {
            case "small_crosshair":
                size = 5.0f;
                gap = 1.5f;
                lineThickness = 1.0f;
                dotSize = 1.5f;
                break;
            case "fine_crosshair":
                size = 8.0f;
                gap = 2.0f;
                lineThickness = 0.5f;
                dotSize = 1.25f;
                break;
            case "dot":
                drawLines = false;
                drawDot = true;
                dotSize = 3.0f;
                break;
            case "small_dot":
                drawLines = false;
                drawDot = true;
                dotSize = 2.0f;
                break;
            case "default":
            default:
                size = 8.0f;
                gap = 2.0f;
                lineThickness = 1.0f;
                dotSize = 2.0f;
                break;
        }

        int argb = ((int)(alpha * 255) << 24) | ((int)(red * 255) << 16) | ((int)(green * 255) << 8) | (int)(blue * 255);

        // With the default style (size 8, gap 2, thickness 1) the left arm spans centerX - 10 to
        // centerX - 2 and is 2 px tall.
        if (drawLines) {
            // Left
            CrossVersionFill.fill(context, (int)(centerX - size - gap), (int)(centerY - lineThickness), (int)(centerX - gap), (int)(centerY + lineThickness), argb);
            // Right
            CrossVersionFill.fill(context, (int)(centerX + gap), (int)(centerY - lineThickness), (int)(centerX + size + gap), (int)(centerY + lineThickness), argb);
            // Top
            CrossVersionFill.fill(context, (int)(centerX - lineThickness), (int)(centerY - size - gap), (int)(centerX + lineThickness), (int)(centerY - gap), argb);
            // Bottom
            CrossVersionFill.fill(context, (int)(centerX - lineThickness), (int)(centerY + gap), (int)(centerX + lineThickness), (int)(centerY + size + gap), argb);
        }

        // Line styles get the center dot too; the default dotSize of 2 makes a 4-by-4 square.
        if (drawDot || drawLines) {
            // Center dot
            CrossVersionFill.fill(context, (int)(centerX - dotSize), (int)(centerY - dotSize), (int)(centerX + dotSize), (int)(centerY + dotSize), argb);
        }

        CrossVersionText.drawCenteredText(context, field_22793,
                class_2561.method_43470("\u00a77" + config.getThirdPersonCrosshairStyleLabel()),
                centerX, y + boxHeight - 12, 0x888888);
    }

    /**
     * Walks entries from scrollOffset, drawing a header on each category change, then a swatch,
     * the name, a truncated description and a modified marker for each row. The panel is 12 × 26 +
     * 12 = 324 px tall including its border padding.
     */
    private void renderColorList(class_332 context, int x, int y, int mouseX, int mouseY) {
        // Panel background
        CrossVersionFill.fill(context, x - 4, y - 4, x + LIST_WIDTH + 4, y + VISIBLE_ROWS * ROW_HEIGHT + 8, 0x88000000);
        CrossVersionFill.drawBorder(context, x - 4, y - 4, LIST_WIDTH + 8, VISIBLE_ROWS * ROW_HEIGHT + 12, 0xFF444444);

        String currentCategory = "";
        int rowY = y;
        int startIndex = scrollOffset;

        // visibleIndex counts headers as rows. From offset 0, the Crosshair header and 3 entries
        // use 4 rows, HUD General and its 6 entries reach 11, and the Health Bar header makes 12
        // and ends the loop, so only 9 entries show.
        for (int i = startIndex, visibleIndex = 0; i < entries.size() && visibleIndex < VISIBLE_ROWS; i++, visibleIndex++) {
            ColorEntry entry = entries.get(i);

            // Category header
            if (!entry.category.equals(currentCategory)) {
                currentCategory = entry.category;
                CrossVersionText.drawText(context, field_22793,
                        class_2561.method_43470("\u00a7e\u00a7l" + currentCategory),
                        x, rowY + 3, 0xFFFFAA00);
                // A header moves the next row down 14 px, not a full ROW_HEIGHT.
                rowY += 14;
                visibleIndex++;
                if (visibleIndex >= VISIBLE_ROWS) break;
            }

            // The hover box covers the full row width and ROW_HEIGHT, matching the band
            // getEntryAtPosition tests.
            boolean hovered = mouseX >= x && mouseX < x + LIST_WIDTH &&
                              mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;
            boolean selected = entry == selectedEntry;

            // Selected highlight
            if (selected) {
                // The highlight stops 2 px short of the next row, leaving a visible gap between
                // rows.
                CrossVersionFill.fill(context, x - 2, rowY, x + LIST_WIDTH + 2, rowY + ROW_HEIGHT - 2, 0x66FFFFFF);
            } else if (hovered) {
                CrossVersionFill.fill(context, x - 2, rowY, x + LIST_WIDTH + 2, rowY + ROW_HEIGHT - 2, 0x33FFFFFF);
            }

            // Color swatch with checkerboard for alpha
            int swatchX = x;
            int swatchY = rowY + 3;
            // The checkerboard goes under the swatch so the entry's alpha can be seen.
            drawCheckerboard(context, swatchX, swatchY, SWATCH_SIZE, SWATCH_SIZE);
            CrossVersionFill.fill(context, swatchX, swatchY,
                    swatchX + SWATCH_SIZE, swatchY + SWATCH_SIZE, entry.getter.getAsInt());
            CrossVersionFill.drawBorder(context, swatchX - 1, swatchY - 1,
                    SWATCH_SIZE + 2, SWATCH_SIZE + 2,
                    selected ? 0xFFFFFFFF : 0xFF666666);

            // Name
            int textColor = selected ? 0xFFFFFF00 : 0xFFFFFFFF;
            CrossVersionText.drawText(context, field_22793,
                    class_2561.method_43470(entry.name), x + SWATCH_SIZE + 6, rowY + 2, textColor);

            // Description (truncated)
            int maxDescWidth = LIST_WIDTH - SWATCH_SIZE - 20;
            String desc = entry.description;
            // Trims one character at a time until text plus "..." fits. Text that already fits
            // gets no ellipsis, and the loop stops at an empty string.
            if (field_22793.method_1727(desc) > maxDescWidth) {
                while (field_22793.method_1727(desc + "...") > maxDescWidth && desc.length() > 0) {
                    desc = desc.substring(0, desc.length() - 1);
                }
                desc += "...";
            }
            CrossVersionText.drawText(context, field_22793,
                    class_2561.method_43470(desc), x + SWATCH_SIZE + 6, rowY + 12, 0x777777);

            // Modified marker
            if (entry.getter.getAsInt() != entry.defaultValue) {
                CrossVersionText.drawText(context, field_22793,
                        class_2561.method_43470("\u2022"), x + LIST_WIDTH - 8, rowY + 6, 0xFFFF6666);
            }

            rowY += ROW_HEIGHT;
        }

        // Scroll indicators
        if (scrollOffset > 0) {
            CrossVersionText.drawText(context, field_22793,
                    class_2561.method_43470("\u00a77\u25B2 Scroll up"),
                    x, y - 14, 0x888888);
        }
        // With 19 entries and 4 category headers the total is 23 rows, so maxScroll is 23 - 12 =
        // 11.
        int maxScroll = Math.max(0, getTotalVisibleRows() - VISIBLE_ROWS);
        if (scrollOffset < maxScroll) {
            CrossVersionText.drawText(context, field_22793,
                    class_2561.method_43470("\u00a77\u25BC Scroll down"),
                    x, y + VISIBLE_ROWS * ROW_HEIGHT + 10, 0x888888);
        }
    }

    /**
     * Draws a checkerboard pattern to visualize transparency.
     */
    private void drawCheckerboard(class_332 context, int x, int y, int w, int h) {
        int checkSize = 4;
        for (int cy = 0; cy < h; cy += checkSize) {
            for (int cx = 0; cx < w; cx += checkSize) {
                // The cell parity alternates the two grays in both directions.
                boolean light = ((cx / checkSize) + (cy / checkSize)) % 2 == 0;
                int color = light ? 0xFF606060 : 0xFF404040;
                CrossVersionFill.fill(context, x + cx, y + cy,
                        Math.min(x + cx + checkSize, x + w), Math.min(y + cy + checkSize, y + h), color);
            }
        }
    }

    /**
     * Counts the rows the whole list would take from the top: one per entry plus one header per
     * category change, in the same order renderColorList draws them.
     */
    private int getTotalVisibleRows() {
        int count = 0;
        String lastCat = "";
        for (ColorEntry e : entries) {
            if (!e.category.equals(lastCat)) {
                count++;
                lastCat = e.category;
            }
            count++;
        }
        return count;
    }

    /**
     * Repeats renderColorList's walk, including the 14-px header step and the row budget, so it
     * must be changed together with it or clicks will land on the wrong row. Returns null outside
     * the list column, above it, or below the last drawn row.
     */
    private ColorEntry getEntryAtPosition(int mouseX, int mouseY) {
        int listX = 20;
        int listY = 54;
        // The right edge is inclusive here, one pixel wider than the hover test in
        // renderColorList.
        if (mouseX < listX || mouseX > listX + LIST_WIDTH) return null;
        if (mouseY < listY) return null;

        String currentCategory = "";
        int rowY = listY;
        int startIndex = scrollOffset;

        for (int i = startIndex, visibleIndex = 0; i < entries.size() && visibleIndex < VISIBLE_ROWS; i++, visibleIndex++) {
            ColorEntry entry = entries.get(i);
            if (!entry.category.equals(currentCategory)) {
                currentCategory = entry.category;
                rowY += 14;
                visibleIndex++;
                if (visibleIndex >= VISIBLE_ROWS) break;
            }
            if (mouseY >= rowY && mouseY < rowY + ROW_HEIGHT) {
                return entry;
            }
            rowY += ROW_HEIGHT;
        }
        return null;
    }

    /**
     * Button 0 selects and button 1 resets an entry under the cursor and consumes the click; any
     * other click goes to the superclass so widgets still get it.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks on the color list select or reset an entry
        ColorEntry clicked = getEntryAtPosition((int) mouseX, (int) mouseY);
        if (clicked != null) {
            if (button == 0) { // Left-click to select
                // Unlike the render poll, this path reloads even when the clicked row is already
                // selected, which discards the current slider channels in favour of the stored
                // color.
                selectedEntry = clicked;
                loadColorFromEntry(clicked);
                refreshSliders();
                method_25395(null);
                this.method_25398(false);
                return true;
            } else if (button == 1) { // Right-click to reset
                clicked.setter.accept(clicked.defaultValue);
                if (clicked == selectedEntry) {
                    loadColorFromEntry(clicked);
                    refreshSliders();
                }
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * The scroll region reaches 10 px past the list. A positive verticalAmount lowers the offset
     * toward the top; the int cast truncates, so a 0.5 step scrolls nothing. The result is clamped
     * to 0..maxScroll.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int listX = 20;
        if (mouseX >= listX && mouseX <= listX + LIST_WIDTH + 10) {
            int maxScroll = Math.max(0, getTotalVisibleRows() - VISIBLE_ROWS);
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) verticalAmount));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25419() {
        // Unless saved, the colors go back to how the screen opened them. Returns to the screen
        // that opened this one; with no client reference nothing else happens.
        if (!saved) {
            // entries and openingColors share one index, because the snapshot was taken from this
            // same list in the constructor.
            for (int i = 0; i < entries.size(); i++) entries.get(i).setter.accept(openingColors[i]);
        }
        // Closing does not save to disk; only Save & Close calls TabTargetConfig.save.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Replaces the superclass background with an opaque dark fill across the full width and
     * height.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        CrossVersionFill.fill(context, 0, 0, this.field_22789, this.field_22790, 0xFF1A1A1A);
    }

    // ---- Inner slider class ----

    private static abstract class ColorSlider extends class_357 {
        ColorSlider(int x, int y, int width, int height, class_2561 text, double value) {
            super(x, y, width, height, text, value);
        }

        /**
         * Clamps the value to 0..1 and relabels the slider without calling method_25344, so a
         * value set from code never writes back to the config.
         */
        void setSliderValue(double newValue) {
            this.field_22753 = Math.max(0.0, Math.min(1.0, newValue));
            this.method_25346();
        }
    }
}
