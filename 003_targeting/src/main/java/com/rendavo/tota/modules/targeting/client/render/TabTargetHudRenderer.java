/*
 * Draws a fixed-width target panel on the HUD once registered as a HUD render callback. Each frame
 * it rereads the config, fetches the current target info from TabTargetSystem, and returns early
 * if the panel is disabled, no target exists or no player is present. Otherwise it sizes the
 * panel, allowing extra height when the target nears the edge of the targeting radius, and places
 * it by `hudPosition`. It then draws the background, border, category icon, truncated name, a
 * health bar and text for non-boss targets, the distance, and an optional range warning.
 */
package com.rendavo.tota.modules.targeting.client.render;

import com.rendavo.tota.modules.targeting.client.config.TabTargetConfig;
import com.rendavo.tota.modules.targeting.client.system.TabTargetSystem;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionFill;
import com.rendavo.tota.modules.targeting.client.util.CrossVersionText;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * HUD renderer for target information (name, health, distance, category).
 */
@Environment(EnvType.CLIENT)
public class TabTargetHudRenderer implements HudRenderCallback {

    // Layout constants.
    private static final int HUD_WIDTH = 140;
    /**
     * This is the base panel height, and the only one used unless the range warning shows. With
     * the warning, a non-boss needs 16 + 10 + 9 + 2 = 37 for the warning row, plus 9 + 4, giving
     * 50. A boss gets 27 + 13 = 40, so it keeps 42.
     */
    private static final int HUD_HEIGHT = 42;
    private static final int PADDING = 4;
    private static final int HEALTH_BAR_HEIGHT = 6;

    /**
     * Each call adds a new listener to the event, so the panel should be registered once.
     */
    public static void register() {
        HudRenderCallback.EVENT.register(new TabTargetHudRenderer());
    }

    @Override
    public void onHudRender(class_332 context, class_9779 tickCounter) {
        TabTargetConfig config = TabTargetConfig.get();

        // Check if HUD is enabled.
        if (!config.enabled || !config.showTargetHud) {
            return;
        }

        // Get current target info.
        TabTargetSystem.TargetInfo info = TabTargetSystem.getTargetInfo();
        if (info == null) {
            return;
        }

        // Calculate position based on config.
        class_310 client = class_310.method_1551();
        // The target info is checked before the player, so both must be present before anything is
        // drawn.
        if (client.field_1724 == null) return;
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        // Calculate total hud height dynamically based on number of lines (name, health, distance, warning)
        boolean showRangeWarning = info.distance() > config.targetingRadius * 0.8;
        boolean isBoss = info.category().equalsIgnoreCase("boss");
        
        // Base height: name + health/max text + bar + distance + optional warning
        int calculatedHeight = HUD_HEIGHT; // Start with base
        // The warning appears once the distance exceeds 80% of `targetingRadius`. For example, a
        // radius of 32 triggers it beyond 25.6.
        if (showRangeWarning) {
            // Add height for warning line
            int warningYOffset = 16 + (isBoss ? 0 : 10) + 9 + 2; // distance Y + line height + spacing
            int warningEndY = warningYOffset + 9 + 4;
            // The warning row's position here assumes a 9-pixel text line and the same row offsets
            // that `renderTargetHud` uses.
            calculatedHeight = Math.max(HUD_HEIGHT, warningEndY);
        }

        // Positions 1 and 3 sit on the left and 2 and 4 on the right, 10 px from the edge. Any
        // other value centers the panel. For example, a 480-wide screen gives x = 170 centered or
        // 330 on the right.
        int x = switch (config.hudPosition) {
            case 1 -> 10;
            case 2 -> screenWidth - HUD_WIDTH - 10;
            case 3 -> 10;
            case 4 -> screenWidth - HUD_WIDTH - 10;
            default -> (screenWidth - HUD_WIDTH) / 2;
        };

        int y = switch (config.hudPosition) {
            case 1 -> 10;
            case 2 -> 10;
            // Bottom placements leave 50 px under the panel. For example, a 480-high screen with a
            // 50-high panel gives y = 380.
            case 3 -> screenHeight - calculatedHeight - 50;
            case 4 -> screenHeight - calculatedHeight - 50;
            default -> getTopCenterY(info, client);
        };

        // Render HUD with dynamic height
        renderTargetHud(context, x, y, info, client.field_1772, calculatedHeight, showRangeWarning);
    }

    /**
     * Calculate Y position for top-center position.
     * Specific bosses get a lower offset, all other targets are fixed at 50.
     */
    private int getTopCenterY(TabTargetSystem.TargetInfo info, class_310 client) {
        // Category matching ignores case, and so does the name check. A boss whose name contains
        // "balrog" drops to y = 120, and every other target sits at 50.
        if (info.category().equalsIgnoreCase("boss")) {
            String name = info.name().toLowerCase();

            // Fixed offsets for specific bosses.
            if (name.contains("balrog")) {
                return 120;
            }

            // Default boss offset.
            return 50;
        }

        // Normal targets fixed position.
        return 50;
    }

    /**
     * Render the target HUD background and content.
     */
    private void renderTargetHud(class_332 context, int x, int y, TabTargetSystem.TargetInfo info, class_327 textRenderer, int hudHeight, boolean showRangeWarning) {
        TabTargetConfig config = TabTargetConfig.get();

        // Background and border (dynamic height)
        CrossVersionFill.fill(context, x, y, x + HUD_WIDTH, y + hudHeight, config.targetHudBackgroundColor);
        // The four 1-px border strips are drawn after the background so that the fill does not
        // cover them.
        CrossVersionFill.fill(context, x, y, x + HUD_WIDTH, y + 1, config.targetHudBorderColor);
        CrossVersionFill.fill(context, x, y + hudHeight - 1, x + HUD_WIDTH, y + hudHeight, config.targetHudBorderColor);
        CrossVersionFill.fill(context, x, y, x + 1, y + hudHeight, config.targetHudBorderColor);
        CrossVersionFill.fill(context, x + HUD_WIDTH - 1, y, x + HUD_WIDTH, y + hudHeight, config.targetHudBorderColor);

        int contentX = x + PADDING;
        int contentY = y + PADDING;
        // Content width is 140 − 8 = 132 px, which the name limit and health bar width are derived
        // from.
        int contentWidth = HUD_WIDTH - PADDING * 2;

        // Category icon and name.
        String categoryIcon = getCategoryIcon(info.category());
        int categoryColor = getCategoryColor(info.category());

        CrossVersionText.drawText(context, textRenderer, class_2561.method_43470(categoryIcon), contentX, contentY, categoryColor);

        // Lock icon if camera follow is enabled.
        if (TabTargetSystem.isCameraLocked()) {
            String lockIcon = "◎";
            // The lock icon is right-aligned on the first row, in the same band as the name, so
            // the name limit does not reserve space for it.
            int lockWidth = textRenderer.method_1727(lockIcon);
            CrossVersionText.drawText(context, textRenderer, class_2561.method_43470(lockIcon), x + HUD_WIDTH - PADDING - lockWidth, contentY, config.targetHudLockIconColor);
        }
        
        // Entity name (truncate if too long)
        int nameX = contentX + textRenderer.method_1727(categoryIcon) + 4;
        // The name starts 4 px after the icon, and this limit leaves another 4 px before the right
        // content edge.
        int maxNameWidth = contentWidth - textRenderer.method_1727(categoryIcon) - 8;
        String name = info.name();
        if (textRenderer.method_1727(name) > maxNameWidth) {
            // Characters are dropped one at a time until the name plus "..." fits. The length
            // check stops the loop at an empty string, so a too-narrow limit still yields just
            // "...".
            while (textRenderer.method_1727(name + "...") > maxNameWidth && name.length() > 0) {
                name = name.substring(0, name.length() - 1);
            }
            name = name + "...";
        }
        CrossVersionText.drawText(context, textRenderer, class_2561.method_43470(name), nameX, contentY, config.targetHudTextColor);
        
        // For boss entities, don't show health - just the name
        boolean isBoss = info.category().equalsIgnoreCase("boss");
        
        // The second row starts 12 px below the first. Bosses print their distance here, since
        // they skip the health bar.
        int healthY = contentY + 12;
        
        if (!isBoss) {
            // Health bar (show for non-boss entities)
            int healthBarWidth = contentWidth - 40; // Leave room for text

            // The bar is 132 − 40 = 92 px wide, leaving 40 px for the health text drawn 4 px to
            // its right.
            CrossVersionFill.fill(context, contentX, healthY, contentX + healthBarWidth, healthY + HEALTH_BAR_HEIGHT, config.targetHudHealthBackgroundColor);

            // Health fill.
            float healthPercent = info.maxHealth() > 0 ? Math.min(1f, info.health() / info.maxHealth()) : 0f;
            // The ratio is capped at 1, and a non-positive max health gives 0. For example, 15 of
            // 20 health fills 92 × 0.75 = 69 px. A negative health value gives a negative width,
            // which the check below skips.
            int filledWidth = (int) (healthBarWidth * healthPercent);

            int healthColor = getHealthColor(info.category());
            if (filledWidth > 0) {
                CrossVersionFill.fill(context, contentX, healthY, contentX + filledWidth, healthY + HEALTH_BAR_HEIGHT, healthColor);
            }

            // Health text (current/max)
            String healthText = String.format("%.0f/%.0f", info.health(), info.maxHealth());
            // `%.0f` rounds, so 14.6 of 20 health prints as "15/20". The text is raised 1 px to
            // line up with the 6-px bar.
            int healthTextX = contentX + healthBarWidth + 4;
            CrossVersionText.drawText(context, textRenderer, class_2561.method_43470(healthText), healthTextX, healthY - 1, config.targetHudTextColor);

            // Update healthY to after health bar
            healthY += HEALTH_BAR_HEIGHT + 4;
        }

        // Distance.
        String distanceText = String.format("%.1fm away", info.distance());
        // The distance row is at content offset 12 for bosses and 22 for others, matching the 16
        // or 26 from the panel top assumed in the height calculation.
        CrossVersionText.drawText(context, textRenderer, class_2561.method_43470(distanceText), contentX, healthY, config.targetHudDistanceTextColor);
        
        // Range warning.
        if (showRangeWarning) {
            String warningText = "⚠ Leaving range";
            int warningWidth = textRenderer.method_1727(warningText);
            // The warning sits one text line plus 2 px below the distance row, right-aligned
            // against the padding.
            int warningY = healthY + textRenderer.field_2000 + 2;
            CrossVersionText.drawText(context, textRenderer, class_2561.method_43470(warningText), x + HUD_WIDTH - PADDING - warningWidth, warningY, config.targetHudWarningTextColor);
        }
    }
    
    /**
     * Get category icon/symbol.
     */
    private String getCategoryIcon(String category) {
        // Categories are compared in lower case, and any unlisted category falls back to "●". The
        // color lookups below use the same keys.
        return switch (category.toLowerCase()) {
            case "boss" -> "☠";
            case "player" -> "☺";
            case "hostile" -> "⚔";
            case "neutral" -> "◆";
            case "passive" -> "♥";
            default -> "●";
        };
    }
    
    /**
     * Get category color.
     */
    private int getCategoryColor(String category) {
        TabTargetConfig config = TabTargetConfig.get();
        return switch (category.toLowerCase()) {
            case "boss" -> config.targetHudCategoryBossColor;
            case "player" -> config.targetHudCategoryPlayerColor;
            case "hostile" -> config.targetHudCategoryHostileColor;
            case "neutral" -> config.targetHudCategoryNeutralColor;
            case "passive" -> config.targetHudCategoryPassiveColor;
            default -> config.targetHudCategoryDefaultColor;
        };
    }
    
    /**
     * Get health bar color based on category.
     */
    private int getHealthColor(String category) {
        TabTargetConfig config = TabTargetConfig.get();
        return switch (category.toLowerCase()) {
            case "boss" -> config.targetHudHealthBossColor;
            case "player" -> config.targetHudHealthPlayerColor;
            default -> config.targetHudHealthDefaultColor;
        };
    }
}
