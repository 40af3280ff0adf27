// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.ClientPlayerInteractionManager (intermediary class_636):
// the client player's interactions with the world; an attack is sent to the server, which deals it.
package net.minecraft;

import net.minecraft.standin.ServerBound;

public class class_636 {
    private final class_310 field_3712;

    public class_636(class_310 client) {
        this.field_3712 = client;
    }

    public void method_2918(class_1657 player, class_1297 target) {
        // A spectator sends nothing here; Minecraft still sends the attack.
        if (!player.method_7325()) ServerBound.attack.accept(player, target);
    }
}
