// Stand-in for Minecraft 1.21.1 net.minecraft.util.hit.BlockHitResult (intermediary class_3965): a ray cast result on a block (or a miss).
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 field_17589;
    private final boolean field_17590;

    /**
     * insideBlock is ignored; Minecraft keeps it.
     */
    public class_3965(class_243 pos, class_2338 blockPos, boolean missed, boolean insideBlock) {
        super(pos);
        this.field_17589 = blockPos;
        this.field_17590 = missed;
    }

    public class_2338 method_17777() { return field_17589; }

    @Override
    public class_240 method_17783() { return field_17590 ? class_240.field_1333 : class_240.field_1332; }
}
