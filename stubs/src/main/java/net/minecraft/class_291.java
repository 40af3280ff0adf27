// Stand-in for Minecraft 1.21.1 net.minecraft.client.gl.VertexBuffer (intermediary class_291): holds uploaded vertex
// bytes; draw() projects its quads through the given matrices onto the render target and paints them with the
// texture bound to the shader program's first sampler, tinted by the vertex colours.
package net.minecraft;

import java.nio.ByteBuffer;
import net.minecraft.standin.GlState;
import net.minecraft.standin.Raster;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public class class_291 {
    private ByteBuffer data;
    private class_293 format;
    private int vertexCount;

    class_291() {
    }

    public void method_1353() {
        class_286.field_38982 = this;
    }

    public static void method_1354() {
        class_286.field_38982 = null;
    }

    public void method_1352(class_9801 built) {
        if (class_286.field_38982 != this) throw new IllegalStateException("Vertex buffer is not bound");
        ByteBuffer src = built.method_60818();
        this.data = ByteBuffer.allocate(src.remaining()).order(src.order());
        this.data.put(src.duplicate()).flip();
        this.format = built.format;
        this.vertexCount = built.vertexCount;
        built.close();
    }

    public void method_34427(Matrix4f viewMatrix, Matrix4f projectionMatrix, class_5944 program) {
        if (class_286.field_38982 != this) throw new IllegalStateException("Vertex buffer is not bound");
        if (data == null) return;
        // Only the first sampler's texture is used. The program's other uniforms, such as the
        // colour modulator the game sets from the shader colour, have no effect here.
        Object sampler = program.field_29488.isEmpty() ? null : program.field_29487.get(program.field_29488.get(0));
        class_1011 tex = sampler instanceof class_1043 t ? t.method_4525() : null;
        Matrix4f mvp = new Matrix4f(projectionMatrix).mul(viewMatrix);
        int size = format.vertexSize(), pos = format.offsetOf("Position"), uv = format.offsetOf("UV0"),
                col = format.offsetOf("Color");
        float[] x = new float[4], y = new float[4], u = new float[4], v = new float[4];
        int[] color = new int[4];
        for (int q = 0; q + 4 <= vertexCount; q += 4) {
            for (int i = 0; i < 4; i++) {
                int base = (q + i) * size;
                Vector4f p = mvp.transform(new Vector4f(data.getFloat(base + pos), data.getFloat(base + pos + 4),
                        data.getFloat(base + pos + 8), 1f));
                x[i] = (p.x / p.w + 1f) * 0.5f * GlState.target.width;
                y[i] = (1f - p.y / p.w) * 0.5f * GlState.target.height;
                u[i] = uv < 0 ? 0 : data.getFloat(base + uv);
                v[i] = uv < 0 ? 0 : data.getFloat(base + uv + 4);
                color[i] = col < 0 ? -1 : (data.get(base + col + 3) & 255) << 24 | (data.get(base + col) & 255) << 16
                        | (data.get(base + col + 1) & 255) << 8 | (data.get(base + col + 2) & 255);
            }
            Raster.quad(x, y, null, u, v, color, tex, false);
        }
    }

}
