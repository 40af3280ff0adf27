// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.BuiltBuffer (intermediary class_9801): the finished vertex
// bytes of one buffer builder with their format and vertex count.
package net.minecraft;

import java.nio.ByteBuffer;

public class class_9801 implements AutoCloseable {
    private ByteBuffer buffer;
    final class_293 format;
    final int vertexCount;

    class_9801(ByteBuffer buffer, class_293 format, class_293.class_5596 drawMode, int vertexCount) {
        this.buffer = buffer;
        this.format = format;
        this.vertexCount = vertexCount;
    }

    public ByteBuffer method_60818() {
        if (buffer == null) throw new IllegalStateException("Buffer has been freed");
        return buffer;
    }

    @Override
    public void close() {
        buffer = null;
    }
}
