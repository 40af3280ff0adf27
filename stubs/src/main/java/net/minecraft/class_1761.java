// Stand-in for Minecraft 1.21.1 net.minecraft.item.ItemGroup (intermediary class_1761): a creative tab and the stacks its collector lists.
package net.minecraft;

import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public class class_1761 {
    private final class_7914 entryCollector;
    private List<class_1799> displayStacks = List.of();

    class_1761(class_2561 displayName, Supplier<class_1799> iconSupplier, class_7914 entryCollector) {
        // Display name and icon supplier are dropped here, while Minecraft's tab keeps both to
        // show them.
        this.entryCollector = entryCollector;
    }

    /** Lists the tab's stacks: its own collector first, then Fabric's modify-entries listeners for its key. */
    public void method_47306(class_8128 context) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries(context);
        entryCollector.accept(context, entries);
        // Only the per-key event fires here; Fabric also fires its modify-entries-all event for
        // every tab.
        class_7923.field_44687.method_40264(keyOf()).ifPresent(ref -> ItemGroupEvents.modifyEntriesEvent(ref.method_40237()).invoker().modifyEntries(entries));
        displayStacks = entries.getDisplayStacks();
    }

    private class_5321<class_1761> keyOf() {
        class_2960 id = class_7923.field_44687.method_10221(this);
        return class_5321.method_29179(class_7924.field_44688, id == null ? class_2960.method_60654("unregistered") : id);
    }

    public boolean method_45412(class_1799 stack) {
        for (class_1799 s : displayStacks) {
            if (s.method_7909() == stack.method_7909()) return true;
        }
        return false;
    }

    public interface class_7704 {
        void method_45420(class_1799 stack);

        default void method_45421(class_1935 item) { method_45420(new class_1799(item)); }
    }

    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    /** What the creative screen shows tabs for (features and operator items are left out here). */
    public static final class class_8128 {
    }

    public static class class_7913 {
        private class_2561 displayName = class_2561.method_43470("");
        private Supplier<class_1799> iconSupplier = () -> class_1799.field_8037;
        private class_7914 entryCollector = (context, entries) -> {};

        public class_7913 method_47321(class_2561 displayName) {
            this.displayName = displayName;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> iconSupplier) {
            this.iconSupplier = iconSupplier;
            return this;
        }

        public class_7913 method_47317(class_7914 entryCollector) {
            this.entryCollector = entryCollector;
            return this;
        }

        public class_1761 method_47324() { return new class_1761(displayName, iconSupplier, entryCollector); }
    }
}
