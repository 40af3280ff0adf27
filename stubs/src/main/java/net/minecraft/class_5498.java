// Stand-in for Minecraft 1.21.1 net.minecraft.client.option.Perspective (intermediary class_5498): first person, third
// person from behind, third person from the front; next() cycles through them.
package net.minecraft;

public enum class_5498 {
    field_26664(true, false),
    field_26665(false, false),
    field_26666(false, true);

    private final boolean field_26668;
    private final boolean field_26669;

    class_5498(boolean firstPerson, boolean frontView) {
        this.field_26668 = firstPerson;
        this.field_26669 = frontView;
    }

    public boolean method_31034() {
        return field_26668;
    }

    public boolean method_31035() {
        return field_26669;
    }

    public class_5498 method_31036() {
        return values()[(ordinal() + 1) % values().length];
    }
}
