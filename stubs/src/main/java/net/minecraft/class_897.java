// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.EntityRenderer (intermediary class_897): draws one
// kind of entity; shadowRadius is the size of its ground shadow.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected float field_4673;

    protected class_897(class_5617.class_5618 ctx) {
    }

    public abstract class_2960 method_3931(T entity);

    /** Subclasses draw the entity; the base draws the ground shadow, a dark square of shadowRadius on the ground. */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (field_4673 <= 0.0F) return;
        float r = field_4673, y = (float) -entity.method_23318() + 0.01F;
        class_4588 shadow = vertexConsumers.getBuffer(class_1921.method_24469(null));
        org.joml.Matrix4f m = matrices.method_23760().method_23761();
        float[][] corners = {{-r, -r}, {-r, r}, {r, r}, {r, -r}};
        for (float[] c : corners) shadow.method_22918(m, c[0], y, c[1]).method_22913(0, 0).method_1336(0, 0, 0, 110);
    }
}
