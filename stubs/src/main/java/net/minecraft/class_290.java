// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.VertexFormats (intermediary class_290): the vertex formats.
package net.minecraft;

import java.util.List;

public class class_290 {
    public static final class_293 field_1575 = new class_293(List.of("Position", "UV0", "Color"));

    private class_290() {
    }
}
