// Stand-in for Minecraft 1.21.1 net.minecraft.entity.mob.MobEntity (intermediary class_1308): a living entity with a target, its own server-side AI tick and melee attack.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 method_26828() {
        return class_1309.method_26827().method_26867(class_5134.field_23717);
    }

    /** The mob's own AI step, run on the server before it moves. */
    protected void method_5958() {}

    @Override
    public void method_6007() {
        if (!method_37908().field_9236 && !method_29504()) method_5958();
        super.method_6007();
    }
}
