// Stand-in for Minecraft 1.21.1 net.minecraft.client.Mouse (intermediary class_312): the cursor. Cursor moves add up
// to deltas; each frame updateMouse turns the deltas into the player's rotation while the cursor is locked (no screen
// open), scaled by the mouse sensitivity option, and clears them.
package net.minecraft;

public class class_312 {
    private final class_310 field_1779;
    private double field_1795;
    private double field_1794;
    private double field_1789;
    private double field_1787;
    private boolean field_1783;

    public class_312(class_310 client) {
        this.field_1779 = client;
    }

    public void method_1600(long window, double x, double y) {
        field_1789 += x - field_1795;
        field_1787 += y - field_1794;
        field_1795 = x;
        field_1794 = y;
    }

    /**
     * Unlike Minecraft, there is no inverted Y, smooth camera or spyglass scaling here, and
     * timeDelta is ignored.
     */
    public void method_1606(double timeDelta) {
        double sensitivity = field_1779.field_1690.method_42495().method_41753() * 0.6 + 0.2;
        double factor = sensitivity * sensitivity * sensitivity * 8.0;
        class_746 player = field_1779.field_1724;
        if (field_1783 && player != null) {
            player.method_36456(player.method_36454() + (float) (field_1789 * factor * 0.15));
            player.method_36457(class_3532.method_15363(player.method_36455() + (float) (field_1787 * factor * 0.15), -90.0F, 90.0F));
        }
        field_1789 = 0.0;
        field_1787 = 0.0;
    }

    public double method_1603() {
        return field_1795;
    }

    public double method_1604() {
        return field_1794;
    }

    public void method_1612() {
        field_1783 = true;
    }

    public void method_1610() {
        field_1783 = false;
    }
}
