// Stand-in host machinery (no single Minecraft class): the entity renderers made from the factories registered
// through Fabric's EntityRendererRegistry (the game's EntityRenderDispatcher makes them when resources load).
package net.minecraft.standin;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public final class EntityRenderers {
    public static final Map<class_1299<?>, class_5617<?>> FACTORIES = new HashMap<>();
    private static final Map<class_1299<?>, class_897<?>> RENDERERS = new HashMap<>();

    private EntityRenderers() {
    }

    /** The renderer for the entity's type, or null when none was registered. */
    @SuppressWarnings("unchecked")
    public static <T extends class_1297> class_897<T> get(T entity) {
        return (class_897<T>) RENDERERS.computeIfAbsent(entity.method_5864(), type -> {
            class_5617<?> factory = FACTORIES.get(type);
            return factory == null ? null : factory.create(new class_5617.class_5618());
        });
    }
}
