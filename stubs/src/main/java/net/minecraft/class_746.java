// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.ClientPlayerEntity (intermediary class_746): the local player on the client, moved by its input.
package net.minecraft;

public class class_746 extends class_1657 {
    public class_744 field_3913;

    public class_746(class_310 client, class_638 world, String name) {
        super(world, name);
    }

    /** Moves by this tick's input (updated before the player ticks): sideways and forward speeds, then the living entity's travel. */
    @Override
    public void method_6007() {
        // Input is not ticked here; Minecraft ticks it in this method.
        if (field_3913 != null) {
            this.field_6212 = field_3913.field_3907;
            this.field_6250 = field_3913.field_3905;
        }
        super.method_6007();
    }
}
