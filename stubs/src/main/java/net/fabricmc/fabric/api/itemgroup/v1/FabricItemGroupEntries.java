// Stand-in for Fabric API net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries: the stacks an item group lists while its entries are built.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1761;
import net.minecraft.class_1799;

public class FabricItemGroupEntries implements class_1761.class_7704 {
    private final List<class_1799> displayStacks = new ArrayList<>();

    /**
     * Ignores context; Fabric API keeps it.
     */
    public FabricItemGroupEntries(class_1761.class_8128 context) {
    }

    public List<class_1799> getDisplayStacks() { return displayStacks; }

    @Override
    public void method_45420(class_1799 stack) { displayStacks.add(stack); }
}
