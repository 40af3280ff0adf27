// Stand-in host machinery (no single Minecraft class): the client resource manager over the class path, where the
// mods' jars carry assets/<namespace>/<path> (the game reads them from its resource packs instead).
package net.minecraft.standin;

import java.net.URL;
import java.util.Optional;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

public final class ClassPathResources implements class_3300 {
    @Override
    public Optional<class_3298> method_14486(class_2960 id) {
        URL url = ClassPathResources.class.getClassLoader()
                .getResource("assets/" + id.method_12836() + "/" + id.method_12832());
        return url == null ? Optional.empty() : Optional.of(new class_3298(url));
    }
}
