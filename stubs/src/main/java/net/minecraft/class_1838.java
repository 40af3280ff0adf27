// Stand-in for Minecraft 1.21.1 net.minecraft.item.ItemUsageContext (intermediary class_1838): a player using a stack on a block.
package net.minecraft;

public class class_1838 {
    private final class_1937 field_8945;
    private final class_1657 field_8942;
    private final class_1799 field_8941;
    private final class_3965 field_17543;

    /**
     * Unlike Minecraft's context, this one takes and keeps no hand.
     */
    public class_1838(class_1937 world, class_1657 player, class_1799 stack, class_3965 hit) {
        this.field_8945 = world;
        this.field_8942 = player;
        this.field_8941 = stack;
        this.field_17543 = hit;
    }

    public class_1937 method_8045() { return field_8945; }

    public class_1657 method_8036() { return field_8942; }

    public class_1799 method_8041() { return field_8941; }

    public class_2338 method_8037() { return field_17543.method_17777(); }
}
