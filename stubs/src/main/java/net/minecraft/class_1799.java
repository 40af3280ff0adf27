// Stand-in for Minecraft 1.21.1 net.minecraft.item.ItemStack (intermediary class_1799): an item and a count.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);
    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public class_1792 method_7909() { return item; }

    public boolean method_7960() { return item == null || count <= 0; }

    public void method_7934(int amount) { this.count -= amount; }

    /** Uses the stack's item on a block. */
    public class_1269 method_7981(class_1838 context) { return method_7960() ? class_1269.field_5811 : item.method_7884(context); }

    @Override
    public String toString() { return count + " " + item; }
}
