// Stand-in host machinery (no single Minecraft class): what the client sends to the integrated server. The game sends
// packets over its connection; the stand-in session sets these hooks (default: the action runs on the given player).
package net.minecraft.standin;

import java.util.function.BiConsumer;
import net.minecraft.class_1297;
import net.minecraft.class_1657;

public final class ServerBound {
    /** The attack packet: the server side of the player attacks the target. */
    public static BiConsumer<class_1657, class_1297> attack = class_1657::method_7324;

    private ServerBound() {
    }
}
