// Stand-in for Minecraft 1.21.1 net.minecraft.resource.Resource (intermediary class_3298): one resource file, opened
// on demand.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class class_3298 {
    private final URL location;

    public class_3298(URL location) {
        this.location = location;
    }

    public InputStream method_14482() throws IOException {
        return location.openStream();
    }
}
