// Stand-in for Minecraft 1.21.1 net.minecraft.client.util.math.MatrixStack (intermediary class_4587): a stack of
// position and normal matrices (JOML), with push/pop, translate and scale.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    public void method_22903() {
        class_4665 top = stack.getLast();
        stack.addLast(new class_4665(new Matrix4f(top.field_21327), new Matrix3f(top.field_21328)));
    }

    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("Cannot pop the last matrix");
        stack.removeLast();
    }

    public class_4665 method_23760() {
        return stack.getLast();
    }

    public void method_46416(float x, float y, float z) {
        stack.getLast().field_21327.translate(x, y, z);
    }

    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    public void method_22905(float x, float y, float z) {
        class_4665 top = stack.getLast();
        top.field_21327.scale(x, y, z);
        // Uniform scales also rescale the normal matrix here; Minecraft's MatrixStack leaves it
        // unchanged for them, only flipping signs when a factor is negative.
        if (x != 0 && y != 0 && z != 0) top.field_21328.scale(1f / x, 1f / y, 1f / z);
    }

    public static final class class_4665 {
        final Matrix4f field_21327;
        final Matrix3f field_21328;

        class_4665(Matrix4f positionMatrix, Matrix3f normalMatrix) {
            this.field_21327 = positionMatrix;
            this.field_21328 = normalMatrix;
        }

        public Matrix4f method_23761() {
            return field_21327;
        }

        public Matrix3f method_23762() {
            return field_21328;
        }
    }
}
