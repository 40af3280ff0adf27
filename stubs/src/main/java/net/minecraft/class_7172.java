// Stand-in for Minecraft 1.21.1 net.minecraft.client.option.SimpleOption (intermediary class_7172): one option value.
package net.minecraft;

public final class class_7172<T> {
    private final String key;
    private T value;

    public class_7172(String key, T defaultValue) {
        this.key = key;
        this.value = defaultValue;
    }

    public T method_41753() {
        return value;
    }

    /**
     * Any value is stored here; SimpleOption validates it first.
     */
    public void method_41748(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
