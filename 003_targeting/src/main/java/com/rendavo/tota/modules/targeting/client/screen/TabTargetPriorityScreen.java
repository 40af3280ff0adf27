package com.rendavo.tota.modules.targeting.client.screen;

import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionFill;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionText;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Target Priority screen.
 *
 * Layout:
 *   - Two columns side-by-side (Target Priority on the left, Auto-Retarget
 *     Settings on the right).
 *   - Title sits at the top, helper labels above each column, column content
 *     in the middle, a preview of the active preset below, and
 *     Save/Cancel/Apply at the bottom.
 *
 * A single button cycles the active preset, and an "Edit Preset..." button
 * opens the per-preset editor for the current selection.
 */
@Environment(EnvType.CLIENT)
public class TabTargetPriorityScreen extends class_437 {

    private final class_437 parent;
    private final TabTargetConfig config;

    private class_4185 activePresetButton;

    // Layout constants.
    private static final int COLUMN_BUTTON_WIDTH = 180;
    private static final int BUTTON_HEIGHT = 20;
    private static final int SPACING = 24;
    private static final int COLUMN_GAP = 20;

    // Priority/cat palette.
    private static final String[] CATEGORY_ORDER = {"boss", "player", "hostile", "neutral", "passive"};
    private static final String[] CATEGORY_LABELS = {"Bosses", "Players", "Hostiles", "Neutrals", "Passives"};
    private static final int[] CATEGORY_COLORS = {0xFFAA00AA, 0xFF5555FF, 0xFFFF5555, 0xFFFFFF55, 0xFF55FF55};

    public TabTargetPriorityScreen(class_437 parent) {
        super(class_2561.method_43470("Tab Targeting - Priority & Auto-Retarget"));
        this.parent = parent;
        this.config = TabTargetConfig.get();
    }

    @Override
    protected void method_25426() {
        int centerX = field_22789 / 2;
        // Both columns are COLUMN_BUTTON_WIDTH wide with COLUMN_GAP between them, centred on the
        // screen; on a 400-wide screen the left column starts at 10 and the right at 210.
        int leftColumnX = centerX - COLUMN_BUTTON_WIDTH - COLUMN_GAP / 2;
        int rightColumnX = centerX + COLUMN_GAP / 2;
        int startY = 50;
        int leftY = startY;
        int rightY = startY;

        // --- Left column: aim-at priority, active preset, edit ---
        method_37063(class_4185.method_46430(class_2561.method_43470("Aim-at Priority: " + (config.prioritizeAimedEntity ? "§aOn" : "§7Off")), button -> {
            config.prioritizeAimedEntity = !config.prioritizeAimedEntity;
            button.method_25355(class_2561.method_43470("Aim-at Priority: " + (config.prioritizeAimedEntity ? "§aOn" : "§7Off")));
        }).method_46434(leftColumnX, leftY, COLUMN_BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        leftY += SPACING;

        // Kept in a field so the preset label can be reached later; the click handler itself
        // refreshes the label after cycling.
        activePresetButton = method_37063(class_4185.method_46430(class_2561.method_43470(getActivePresetLabel()), button -> {
            config.cycleActivePriorityPreset();
            button.method_25355(class_2561.method_43470(getActivePresetLabel()));
        }).method_46434(leftColumnX, leftY, COLUMN_BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        leftY += SPACING;

        method_37063(class_4185.method_46430(class_2561.method_43470("Edit Preset..."), button -> {
            if (this.field_22787 != null) {
                // Passes the active index as it is at click time, so the editor opens on whichever
                // preset the cycle button last selected.
                this.field_22787.method_1507(new TabTargetPriorityPresetEditScreen(this, config.activePriorityPresetIndex));
            }
        }).method_46434(leftColumnX, leftY, COLUMN_BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        leftY += SPACING;

        // --- Right column: Auto-Retarget on Death settings ---
        method_37063(class_4185.method_46430(class_2561.method_43470("Auto-Retarget: " + (config.autoTargetOnDeath ? "§aOn" : "§7Off")), button -> {
            config.autoTargetOnDeath = !config.autoTargetOnDeath;
            button.method_25355(class_2561.method_43470("Auto-Retarget: " + (config.autoTargetOnDeath ? "§aOn" : "§7Off")));
        }).method_46434(rightColumnX, rightY, COLUMN_BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        rightY += SPACING;

        method_37063(class_4185.method_46430(class_2561.method_43470("Mode: " + getAutoTargetModeLabel(config.autoTargetMode)), button -> {
            // Wraps through the three modes 0, 1 and 2 that getAutoTargetModeLabel names; a stored
            // value outside that range shows "Unknown" until clicked, and then lands back in
            // range.
            config.autoTargetMode = (config.autoTargetMode + 1) % 3;
            button.method_25355(class_2561.method_43470("Mode: " + getAutoTargetModeLabel(config.autoTargetMode)));
        }).method_46434(rightColumnX, rightY, COLUMN_BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        rightY += SPACING;

        method_37063(class_4185.method_46430(class_2561.method_43470("Radius: " + formatRadius(config.autoTargetRadius)), button -> {
            // Steps the radius through Default(0), 8, 12, 16, 24, 32 and back to Default.
            // Thresholds sit between the steps so any stored value, including one not on the list,
            // snaps to the next step up.
            if (config.autoTargetRadius < 0.1) config.autoTargetRadius = 8.0;
            else if (config.autoTargetRadius < 10.0) config.autoTargetRadius = 12.0;
            else if (config.autoTargetRadius < 14.0) config.autoTargetRadius = 16.0;
            else if (config.autoTargetRadius < 20.0) config.autoTargetRadius = 24.0;
            else if (config.autoTargetRadius < 28.0) config.autoTargetRadius = 32.0;
            else config.autoTargetRadius = 0.0;
            button.method_25355(class_2561.method_43470("Radius: " + formatRadius(config.autoTargetRadius)));
        }).method_46434(rightColumnX, rightY, COLUMN_BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        rightY += SPACING;

        // --- Bottom row: Save / Cancel / Apply ---
        int buttonY = field_22790 - 28;
        int bottomButtonWidth = 100;
        int bottomGap = 4;
        // Three 100-wide buttons with two 4-pixel gaps give 308 pixels, centred under centerX.
        int totalButtonsWidth = bottomButtonWidth * 3 + bottomGap * 2;
        int startX = centerX - totalButtonsWidth / 2;
        method_37063(class_4185.method_46430(class_2561.method_43470("Save & Back"), button -> {
            TabTargetConfig.save();
            this.method_25419();
        }).method_46434(startX, buttonY, bottomButtonWidth, BUTTON_HEIGHT).method_46431());
        // Cancel only closes the screen and does not undo toggles, because every click writes
        // straight into the shared config object. Unsaved edits therefore stay live in memory
        // until the game reloads the config.
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> method_25419()).method_46434(startX + bottomButtonWidth + bottomGap, buttonY, bottomButtonWidth, BUTTON_HEIGHT).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Apply"), button -> {
            // Writes to disk but keeps the screen open, unlike Save & Back.
            TabTargetConfig.save();
        }).method_46434(startX + (bottomButtonWidth + bottomGap) * 2, buttonY, bottomButtonWidth, BUTTON_HEIGHT).method_46431());
    }

    private String getActivePresetLabel() {
        TabTargetConfig.TargetPriorityPreset preset = config.getActivePriorityPreset();
        String name = preset != null ? preset.name : "(missing)";
        return "Active Preset: " + name;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        CrossVersionFill.fill(context, 0, 0, field_22789, field_22790, 0xFF1A1A1A);
        CrossVersionText.drawCenteredText(context, this.field_22793, this.field_22785, field_22789 / 2, 14, 0xFFFFFF);

        // Column headers
        int centerX = field_22789 / 2;
        // Must match the column positions in method_25426 so the headers sit above their buttons.
        int leftColumnX = centerX - COLUMN_BUTTON_WIDTH - COLUMN_GAP / 2;
        int rightColumnX = centerX + COLUMN_GAP / 2;
        CrossVersionText.drawText(context, this.field_22793, class_2561.method_43470("§e§lTarget Priority"), leftColumnX, 36, 0xFFFFAA00);
        CrossVersionText.drawText(context, this.field_22793, class_2561.method_43470("§e§lAuto-Retarget on Death"), rightColumnX, 36, 0xFFFFAA00);

        // Preset preview box (centered under the columns).
        drawPresetPreview(context, mouseX, mouseY);

        // Drawn after the background, headers and preview so the buttons paint over them.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void drawPresetPreview(class_332 context, int mouseX, int mouseY) {
        TabTargetConfig.TargetPriorityPreset preset = config.getActivePriorityPreset();
        // With no active preset, nothing is drawn, not even the box or its title.
        if (preset == null) return;

        int previewY = 135;
        int centerX = field_22789 / 2;
        int boxWidth = 380;
        int boxX = centerX - boxWidth / 2;
        // Semi-transparent background with a border.
        CrossVersionFill.fill(context, boxX, previewY, boxX + boxWidth, previewY + 130, 0x88000000);
        // Sits one pixel outside the fill on every side, so it is 2 pixels wider and taller than
        // the 380x130 box.
        CrossVersionFill.drawBorder(context, boxX - 1, previewY - 1, boxWidth + 2, 132, 0xFF444444);

        CrossVersionText.drawCenteredText(context, this.field_22793, class_2561.method_43470("§eTarget Priority Order"), centerX, previewY + 5, 0xFFFFAA00);

        int columnX = boxX + 10;
        // The right half of the box starts at boxWidth/2; both lists are offset 10 pixels from
        // their half's left edge.
        int pvpColumnX = boxX + boxWidth / 2 + 10;
        int labelY = previewY + 22;
        CrossVersionText.drawText(context, this.field_22793, class_2561.method_43470("§fNormal Mode:"), columnX, labelY, 0xFFFFFF);
        CrossVersionText.drawText(context, this.field_22793, class_2561.method_43470("§fPvP Mode:"), pvpColumnX, labelY, 0xFFFFFF);

        List<PriorityEntry> normalEntries = getSortedPriorities(preset.normal);
        List<PriorityEntry> pvpEntries = getSortedPriorities(preset.pvp);

        int entryY = labelY + 14;
        int rowHeight = 16;
        // Shows at most five rows, one per category in CATEGORY_ORDER, to fit the 130-pixel box.
        for (int i = 0; i < normalEntries.size() && i < 5; i++) {
            PriorityEntry entry = normalEntries.get(i);
            String marker = entry.enabled ? "§a✓" : "§c✗";
            int color = getCategoryColor(entry.category);
            String label = getCategoryLabel(entry.category);
            // The number shown is the sorted position, not the stored priority value, so gaps or
            // ties in priorities still show as 1 to 5.
            CrossVersionText.drawText(context, this.field_22793, class_2561.method_43470(marker + " §7" + (i + 1) + ". §r" + label), columnX, entryY + (i * rowHeight), color);
        }

        for (int i = 0; i < pvpEntries.size() && i < 5; i++) {
            PriorityEntry entry = pvpEntries.get(i);
            String marker = entry.enabled ? "§a✓" : "§c✗";
            int color = getCategoryColor(entry.category);
            String label = getCategoryLabel(entry.category);
            CrossVersionText.drawText(context, this.field_22793, class_2561.method_43470(marker + " §7" + (i + 1) + ". §r" + label), pvpColumnX, entryY + (i * rowHeight), color);
        }

        CrossVersionText.drawCenteredText(context, this.field_22793, class_2561.method_43470("§a✓§7 = Enabled  §c✗§7 = Disabled  §7Lower # = Higher Priority"), centerX, previewY + 115, 0x888888);
    }

    private record PriorityEntry(String category, int priority, boolean enabled) {}

    private List<PriorityEntry> getSortedPriorities(Map<String, TabTargetConfig.TargetCategoryRule> rules) {
        List<PriorityEntry> entries = new ArrayList<>();
        for (String cat : CATEGORY_ORDER) {
            TabTargetConfig.TargetCategoryRule rule = rules.get(cat);
            // A category with no rule falls back to enabled, with its position in CATEGORY_ORDER
            // as its priority; for example "hostile" gets 2.
            if (rule != null) entries.add(new PriorityEntry(cat, rule.priority, rule.enabled));
            else entries.add(new PriorityEntry(cat, entries.size(), true));
        }
        // List.sort is stable, so categories with equal priority keep CATEGORY_ORDER order.
        entries.sort(Comparator.comparingInt(e -> e.priority));
        return entries;
    }

    private int getCategoryColor(String category) {
        for (int i = 0; i < CATEGORY_ORDER.length; i++) {
            if (CATEGORY_ORDER[i].equals(category)) return CATEGORY_COLORS[i];
        }
        // Used for any category not in CATEGORY_ORDER; CATEGORY_COLORS must stay index-aligned
        // with CATEGORY_ORDER.
        return 0xFFAAAAAA;
    }

    private String getCategoryLabel(String category) {
        for (int i = 0; i < CATEGORY_ORDER.length; i++) {
            if (CATEGORY_ORDER[i].equals(category)) return CATEGORY_LABELS[i];
        }
        // Unknown categories are shown under their raw key.
        return category;
    }

    private String formatRadius(double radius) {
        // Radii below 0.1, including the 0 that the cycle wraps to, are shown as "Default"; other
        // values are truncated, so 12.7 shows as 12.
        if (radius < 0.1) return "§7Default";
        return "§e" + (int) radius + " blocks";
    }

    private String getAutoTargetModeLabel(int mode) {
        return switch (mode) {
            case 0 -> "§cHostiles Only";
            case 1 -> "§eAny Entity";
            case 2 -> "§bPvP Priority";
            default -> "§7Unknown";
        };
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            // Returning to parent even when it is null is left to the client's screen handling.
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // method_25394 fills the background before its own text; the base render calls this hook
        // after that text, so it draws nothing here.
    }

}
