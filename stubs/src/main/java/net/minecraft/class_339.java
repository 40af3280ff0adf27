// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.widget.ClickableWidget (intermediary class_339): a widget
// with a box and a message; a left click inside its box reaches onClick.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364 {
    protected int field_22760;
    protected int field_22761;
    protected int field_22758;
    protected int field_22759;
    private class_2561 field_22754;
    public boolean field_22763 = true;
    public boolean field_22764 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.field_22754 = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    public void method_25355(class_2561 message) {
        this.field_22754 = message;
    }

    public class_2561 method_25369() {
        return field_22754;
    }

    public int method_46426() {
        return field_22760;
    }

    public int method_46427() {
        return field_22761;
    }

    public int method_25368() {
        return field_22758;
    }

    public int method_25364() {
        return field_22759;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= field_22760 && mouseY >= field_22761
                && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        // No click sound plays here, unlike Minecraft's ClickableWidget, which plays the button
        // press sound just before onClick.
        method_25348(mouseX, mouseY);
        return true;
    }

    public void method_25348(double mouseX, double mouseY) {
    }

    /** Draws the message centred in the widget, clipped to it less xMargin on each side. */
    protected void method_49604(class_332 context, class_327 textRenderer, int xMargin, int color) {
        // Text that is too wide is centred and clipped, not scrolled back and forth as Minecraft's
        // drawScrollableText does.
        int w = textRenderer.method_27525(field_22754);
        context.method_44379(field_22760 + xMargin, field_22761, field_22760 + field_22758 - xMargin, field_22761 + field_22759);
        context.method_27535(textRenderer, field_22754, field_22760 + (field_22758 - w) / 2, field_22761 + (field_22759 - 8) / 2, color);
        context.method_44380();
    }
}
