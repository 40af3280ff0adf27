// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.VertexConsumer (intermediary class_4588): receives
// vertices (position, texture, colour) one attribute call at a time.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);

    class_4588 method_1336(int red, int green, int blue, int alpha);

    class_4588 method_22913(float u, float v);

    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(x, y, z, new Vector3f());
        return method_22912(p.x, p.y, p.z);
    }

    default class_4588 method_22915(float red, float green, float blue, float alpha) {
        return method_1336((int) (red * 255f), (int) (green * 255f), (int) (blue * 255f), (int) (alpha * 255f));
    }
}
