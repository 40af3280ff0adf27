// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.BufferBuilder (intermediary class_287): writes vertices as
// bytes in the format's layout into a growing buffer; end() hands the bytes over as a BuiltBuffer.
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class class_287 implements class_4588 {
    private final class_293.class_5596 drawMode;
    private final class_293 format;
    private ByteBuffer bytes = ByteBuffer.allocate(256).order(ByteOrder.nativeOrder());
    private int vertexCount;
    private boolean building = true;

    class_287(class_293.class_5596 drawMode, class_293 format) {
        this.drawMode = drawMode;
        this.format = format;
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        if (!building) throw new IllegalStateException("Not building!");
        int base = vertexCount * format.vertexSize();
        if (base + format.vertexSize() > bytes.capacity()) {
            ByteBuffer bigger = ByteBuffer.allocate(bytes.capacity() * 2).order(ByteOrder.nativeOrder());
            bigger.put(bytes.array(), 0, bytes.capacity());
            bytes = bigger;
        }
        // Starting a vertex doesn't check that the previous one got every attribute, so unwritten
        // bytes stay zero. The game throws "Missing elements in vertex" in that case.
        vertexCount++;
        int at = current("Position");
        if (at >= 0) bytes.putFloat(at, x).putFloat(at + 4, y).putFloat(at + 8, z);
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        int at = current("Color");
        if (at >= 0) bytes.put(at, (byte) red).put(at + 1, (byte) green).put(at + 2, (byte) blue).put(at + 3, (byte) alpha);
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        int at = current("UV0");
        if (at >= 0) bytes.putFloat(at, u).putFloat(at + 4, v);
        return this;
    }

    private int current(String attribute) {
        if (vertexCount == 0) throw new IllegalStateException("Not building!");
        int off = format.offsetOf(attribute);
        return off < 0 ? -1 : (vertexCount - 1) * format.vertexSize() + off;
    }

    public class_9801 method_60800() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        if (vertexCount == 0) throw new IllegalStateException("BufferBuilder was empty");
        ByteBuffer out = ByteBuffer.allocate(vertexCount * format.vertexSize()).order(ByteOrder.nativeOrder());
        out.put(bytes.array(), 0, out.capacity()).flip();
        return new class_9801(out, format, drawMode, vertexCount);
    }
}
