// Stand-in for Minecraft 1.21.1 net.minecraft.entity.player.PlayerEntity (intermediary class_1657): a player: name, game mode, attacks, chat messages.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class class_1657 extends class_1309 {
    private final String name;
    class_1934 gameMode = class_1934.field_9215;
    /** Messages sent to this player (overlay ones too), in order. */
    public final List<class_2561> receivedMessages = new CopyOnWriteArrayList<>();

    protected class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
    }

    public static class_5132.class_5133 method_26956() {
        return class_1309.method_26827().method_26868(class_5134.field_23721, 1.0).method_26868(class_5134.field_23719, 0.1);
    }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(name); }

    public boolean method_7337() { return gameMode == class_1934.field_9220; }

    @Override
    public boolean method_7325() { return gameMode == class_1934.field_9219; }

    @Override
    public boolean method_5863() { return !method_7325() && super.method_5863(); }

    public void method_7353(class_2561 message, boolean overlay) { receivedMessages.add(message); }

    /** Creative and spectator players take no damage. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Minecraft still lets damage that bypasses invulnerability, such as the void, hurt
        // creative players.
        if (method_7337() || method_7325()) return false;
        return super.method_5643(source, amount);
    }

    /** A melee hit on the target with this player's attack damage. */
    public void method_7324(class_1297 target) {
        if (!target.method_5732()) return;
        float damage = (float) method_45325(class_5134.field_23721);
        if (damage > 0.0F) target.method_5643(method_48923().method_48802(this), damage);
    }
}
