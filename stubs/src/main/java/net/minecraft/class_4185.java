// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.widget.ButtonWidget (intermediary class_4185): a button whose
// press action runs when it is clicked; made through its Builder (class_7840).
package net.minecraft;

public class class_4185 extends class_339 {
    protected final class_4241 field_22767;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.field_22767 = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public void method_25306() {
        field_22767.onPress(this);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Plain filled rectangles stand in for the textured button sprites that Minecraft's
        // ButtonWidget draws.
        context.method_25294(field_22760, field_22761, field_22760 + field_22758, field_22761 + field_22759,
                method_25405(mouseX, mouseY) ? 0xFFFFFFFF : 0xFF000000);
        context.method_25294(field_22760 + 1, field_22761 + 1, field_22760 + field_22758 - 1, field_22761 + field_22759 - 1,
                field_22763 ? 0xFF6F6F6F : 0xFF2C2C2C);
        method_49604(context, class_310.method_1551().field_1772, 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 field_40756;
        private final class_4241 field_40757;
        private int field_40759;
        private int field_40760;
        private int field_40761 = 150;
        private int field_40762 = 20;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.field_40756 = message;
            this.field_40757 = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.field_40759 = x;
            this.field_40760 = y;
            this.field_40761 = width;
            this.field_40762 = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(field_40759, field_40760, field_40761, field_40762, field_40756, field_40757);
        }
    }
}
