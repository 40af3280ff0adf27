// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.widget.SliderWidget (intermediary class_357): a slider with a
// value in 0..1; a click sets the value from the mouse position, applies it and updates the message.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25345(mouseX);
    }

    protected void method_25345(double mouseX) {
        method_25347((mouseX - (field_22760 + 4)) / (field_22758 - 8));
    }

    private void method_25347(double value) {
        double old = field_22753;
        field_22753 = Math.max(0.0, Math.min(1.0, value));
        if (old != field_22753) method_25344();
        method_25346();
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // The slider is drawn as flat fills, with a white outline while hovered, where Minecraft
        // draws the track and handle from GUI sprites.
        context.method_25294(field_22760, field_22761, field_22760 + field_22758, field_22761 + field_22759,
                method_25405(mouseX, mouseY) ? 0xFFFFFFFF : 0xFF000000);
        context.method_25294(field_22760 + 1, field_22761 + 1, field_22760 + field_22758 - 1, field_22761 + field_22759 - 1, 0xFF2C2C2C);
        int handleX = field_22760 + (int) (field_22753 * (field_22758 - 8));
        context.method_25294(handleX, field_22761, handleX + 8, field_22761 + field_22759, 0xFFC6C6C6);
        method_49604(context, class_310.method_1551().field_1772, 2, 0xFFFFFF);
    }
}
