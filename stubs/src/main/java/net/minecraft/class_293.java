// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.VertexFormat (intermediary class_293): the attributes of a
// vertex (Position: 3 floats, UV0: 2 floats, Color: 4 bytes) and their byte layout, with the format's shared buffer.
package net.minecraft;

import java.util.List;

public class class_293 {
    private final List<String> attributeNames;
    private final int[] offsets;
    private final int vertexSize;
    private class_291 buffer;

    class_293(List<String> attributeNames) {
        this.attributeNames = List.copyOf(attributeNames);
        this.offsets = new int[attributeNames.size()];
        int size = 0;
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = size;
            size += switch (attributeNames.get(i)) {
                case "Position" -> 12;
                case "UV0" -> 8;
                case "Color" -> 4;
                default -> throw new IllegalArgumentException(attributeNames.get(i));
            };
        }
        this.vertexSize = size;
    }

    /** Byte offset of the attribute in a vertex, or -1 when the format lacks it. */
    int offsetOf(String attribute) {
        int i = attributeNames.indexOf(attribute);
        return i < 0 ? -1 : offsets[i];
    }

    int vertexSize() {
        return vertexSize;
    }

    public class_291 method_43446() {
        if (buffer == null) buffer = new class_291();
        return buffer;
    }

    @Override
    public String toString() {
        return "VertexFormat" + attributeNames;
    }

    public enum class_5596 {
        field_27382
    }
}
