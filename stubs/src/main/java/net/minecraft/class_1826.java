// Stand-in for Minecraft 1.21.1 net.minecraft.item.SpawnEggItem (intermediary class_1826): an egg that spawns its entity type where it is used.
package net.minecraft;

public class class_1826 extends class_1792 {
    private final class_1299<?> field_8917;

    public class_1826(class_1299<? extends class_1308> type, int primaryColor, int secondaryColor, class_1792.class_1793 settings) {
        super(settings);
        this.field_8917 = type;
    }

    public class_1299<?> method_8015(class_1799 stack) { return field_8917; }

    /** On the server: the entity spawns on top of the used block, facing away from the player; the stack shrinks unless the player is creative. */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        if (!(world instanceof class_3218 serverWorld)) return class_1269.field_5812;
        // Always above the block; Minecraft offsets by the hit side and handles spawners.
        class_2338 pos = context.method_8037().method_10084();
        class_1297 entity = method_8015(context.method_8041()).method_5883(serverWorld);
        if (entity == null) return class_1269.field_5811;
        float yaw = context.method_8036() != null ? context.method_8036().method_36454() + 180.0F : world.field_9229.method_43057() * 360.0F;
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, class_3532.method_15393(yaw), 0.0F);
        if (entity instanceof class_1309 living) {
            living.method_5847(entity.method_36454());
            living.method_5636(entity.method_36454());
        }
        serverWorld.method_8649(entity);
        if (context.method_8036() == null || !context.method_8036().method_7337()) context.method_8041().method_7934(1);
        return class_1269.field_21466;
    }
}
