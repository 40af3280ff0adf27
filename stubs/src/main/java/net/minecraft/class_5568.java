// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.EntityLike (intermediary class_5568): what entity storage needs to know of an entity.
package net.minecraft;

import java.util.UUID;

public interface class_5568 {
    int method_5628();

    UUID method_5667();

    class_238 method_5829();
}
