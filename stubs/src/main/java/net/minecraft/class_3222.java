// Stand-in for Minecraft 1.21.1 net.minecraft.server.network.ServerPlayerEntity (intermediary class_3222): a player on the integrated server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    private boolean field_13964;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, name);
        this.field_13995 = server;
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    public boolean method_14239() { return field_13964; }

    public void method_14231() { this.field_13964 = true; }

    /**
     * Only the field changes; unlike Minecraft, abilities and the client are not updated.
     */
    public boolean method_7336(class_1934 gameMode) {
        if (this.gameMode == gameMode) return false;
        this.gameMode = gameMode;
        return true;
    }

    /** The client moves this player; the server does not simulate its movement. */
    @Override
    public void method_6007() {}
}
