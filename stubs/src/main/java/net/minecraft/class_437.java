// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.Screen (intermediary class_437): a GUI screen.
// init(client, width, height) sizes it and runs init(); render draws the background, then its drawable children; clicks and scrolls go to
// the children; close returns to no screen.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4069, class_4068 {
    protected final class_2561 field_22785;
    private final List<class_364> field_22786 = new ArrayList<>();
    private final List<class_4068> field_33816 = new ArrayList<>();
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    protected void method_25426() {
    }

    protected void method_41843() {
        method_37067();
        method_25426();
    }

    protected <T extends class_364 & class_4068> T method_37063(T child) {
        field_33816.add(child);
        field_22786.add(child);
        return child;
    }

    protected void method_37067() {
        field_33816.clear();
        field_22786.clear();
        focused = null;
    }

    @Override
    public List<? extends class_364> method_25396() {
        return field_22786;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : List.copyOf(field_33816)) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    /** Darkens what lies behind the screen. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // A single translucent fill here; Minecraft's Screen blurs and darkens the view behind it
        // instead.
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public boolean method_25421() {
        return true;
    }

    public boolean method_25422() {
        return true;
    }

    /** Escape closes the screen. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only Escape is handled in this stub; Minecraft's Screen also passes keys to the focused
        // child and handles Tab and arrow navigation.
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    @Override
    public void method_25395(class_364 focused) {
        this.focused = focused;
    }

    @Override
    public void method_25398(boolean dragging) {
        this.dragging = dragging;
    }
}
