/*
 * Edits the category rules of one priority preset, chosen by index in the shared TabTargetConfig.
 * A mode button flips editPvpRules between the normal and PvP rule sets and rebuilds the widgets,
 * and each of the five categories gets a row whose two buttons mutate the rule object returned by
 * config.getOrCreateRule. Edits apply to config at once; Save and Apply persist them with
 * TabTargetConfig.save(), Save also returns to the parent, and Cancel only returns. If the index
 * has no preset, only a Back button is built and the header shows "(missing)".
 */
package com.rendavo.tota.modules.targeting.client.screen;

import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionFill;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionText;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class TabTargetPriorityPresetEditScreen extends class_437 {
    private final class_437 parent;
    private final TabTargetConfig config;
    /**
     * The preset is looked up again by this index in method_25426 and on every render, so a
     * missing preset is handled at both points.
     */
    private final int presetIndex;

    /**
     * The rule rows capture the rules fetched when they were built, so changing this flag needs a
     * full widget rebuild to show the other set.
     */
    private boolean editPvpRules = false;

    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int SPACING = 24;

    /**
     * List order sets the row order top to bottom; each label is the uppercase form, for example
     * "BOSS".
     */
    private static final List<String> CATEGORIES = List.of(
        "boss", "hostile", "neutral", "passive", "player"
    );

    public TabTargetPriorityPresetEditScreen(class_437 parent, int presetIndex) {
        super(class_2561.method_43470("Edit Target Priority Preset"));
        this.parent = parent;
        this.config = TabTargetConfig.get();
        this.presetIndex = presetIndex;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        // Rows fall at y 44 for the mode button and 68 for reset, and the five category rows run
        // from 92 to 188.
        int y = 44;

        TabTargetConfig.TargetPriorityPreset preset = config.getPriorityPreset(presetIndex);
        if (preset == null) {
            this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Back"),
                b -> method_25419()
            ).method_46434(centerX - BUTTON_WIDTH / 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
            return;
        }

        this.method_37063(class_4185.method_46430(
            class_2561.method_43470(getModeLabel()),
            button -> {
                editPvpRules = !editPvpRules;
                button.method_25355(class_2561.method_43470(getModeLabel()));
                // Clearing and re-running method_25426 replaces the relabeled button and makes
                // every row fetch rules for the new mode.
                method_37067();
                method_25426();
            }
        ).method_46434(centerX - BUTTON_WIDTH / 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        y += SPACING;

        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Reset Preset to Default"),
            button -> {
                // The reset is saved straight away, and the rebuild makes the rows show the reset
                // rules.
                config.resetPriorityPresetToDefault(presetIndex);
                TabTargetConfig.save();
                method_37067();
                method_25426();
            }
        ).method_46434(centerX - BUTTON_WIDTH / 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());
        y += SPACING;

        for (String category : CATEGORIES) {
            final String label = category.toUpperCase();
            // Both buttons in this row capture this rule object, and their clicks change it
            // directly.
            final TabTargetConfig.TargetCategoryRule rule = config.getOrCreateRule(presetIndex, editPvpRules, category);

            this.method_37063(class_4185.method_46430(
                class_2561.method_43470(label + ": " + (rule.enabled ? "On" : "Off")),
                b -> {
                    rule.enabled = !rule.enabled;
                    b.method_25355(class_2561.method_43470(label + ": " + (rule.enabled ? "On" : "Off")));
                }
            ).method_46434(centerX - 100, y, 130, BUTTON_HEIGHT).method_46431());

            // Priority cycles through 0-20
            this.method_37063(class_4185.method_46430(
                class_2561.method_43470("P: " + rule.priority),
                b -> {
                    // Wraps after 20: 20 becomes 0, and an out-of-range 25 becomes 26 % 21 = 5.
                    rule.priority = (rule.priority + 1) % 21;
                    b.method_25355(class_2561.method_43470("P: " + rule.priority));
                }
            ).method_46434(centerX - 100 + 140, y, 60, BUTTON_HEIGHT).method_46431());

            y += SPACING;
        }

        // The action row is anchored 28 px above the bottom edge, independent of how many category
        // rows were built.
        int buttonY = this.field_22790 - 28;
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Save"),
            b -> {
                TabTargetConfig.save();
                method_25419();
            }
        ).method_46434(centerX - 100 - 54, buttonY, 100, BUTTON_HEIGHT).method_46431());

        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Cancel"),
            b -> method_25419()
        ).method_46434(centerX - 50, buttonY, 100, BUTTON_HEIGHT).method_46431());

        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Apply"),
            b -> TabTargetConfig.save()
        ).method_46434(centerX + 50 + 4, buttonY, 100, BUTTON_HEIGHT).method_46431());
    }

    private String getModeLabel() {
        return "Editing: " + (editPvpRules ? "PvP Rules" : "Normal Rules");
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        CrossVersionFill.fill(context, 0, 0, this.field_22789, this.field_22790, 0xFF1A1A1A);

        TabTargetConfig.TargetPriorityPreset preset = config.getPriorityPreset(presetIndex);
        // The preset is fetched anew on every frame, so if it disappears the header falls back to
        // "(missing)".
        String presetName = preset != null ? preset.name : "(missing)";

        CrossVersionText.drawCenteredText(context, field_22793,
            class_2561.method_43470("Preset: " + presetName),
            this.field_22789 / 2,
            14,
            0xFFFFFF
        );

        CrossVersionText.drawCenteredText(context, field_22793,
            this.field_22785,
            this.field_22789 / 2,
            26,
            0xAAAAAA
        );

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // method_25394 fills the background before its own text; the base render calls this hook
        // after that text, so it draws nothing here.
    }
}
