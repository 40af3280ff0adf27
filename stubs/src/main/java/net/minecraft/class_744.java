// Stand-in for Minecraft 1.21.1 net.minecraft.client.input.Input (intermediary class_744): the player's movement input
// for this tick.
package net.minecraft;

public class class_744 {
    public float field_3907;
    public float field_3905;
    public boolean field_3910;
    public boolean field_3909;
    public boolean field_3908;
    public boolean field_3906;
    public boolean field_3903;

    public void method_3129(boolean slowDown, float slowDownFactor) {
    }
}
