// Stand-in for Minecraft 1.21.1 net.minecraft.client.particle.ParticleManager (intermediary class_702): the client's
// live particles. addParticle makes one with the factory registered for the effect's type; tick() ticks them all and
// drops the dead ones.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import net.minecraft.standin.ParticleFactories;

public class class_702 {
    protected class_638 field_3834;
    public final Map<class_3999, Queue<class_703>> field_3830 = new LinkedHashMap<>();

    public class_702(class_638 world, class_1060 textureManager) {
        this.field_3834 = world;
    }

    public void method_3045(class_638 world) {
        this.field_3834 = world;
        field_3830.clear();
    }

    public class_703 method_3056(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        class_707<class_2394> factory = ParticleFactories.get(parameters.method_10295());
        if (factory == null) return null;
        class_638 world = field_3834 != null ? field_3834 : class_310.method_1551().field_1687;
        class_703 particle = factory.method_3090(parameters, world, x, y, z, velocityX, velocityY, velocityZ);
        if (particle != null) method_3058(particle);
        return particle;
    }

    public void method_3058(class_703 particle) {
        // The particle joins its queue at once here, with no size cap; Minecraft holds new
        // particles until the next tick and caps each queue at 16384.
        field_3830.computeIfAbsent(particle.method_18122(), k -> new ArrayDeque<>()).add(particle);
    }

    public void method_3057() {
        for (Queue<class_703> queue : field_3830.values()) {
            List<class_703> current = new ArrayList<>(queue);
            for (class_703 p : current) p.method_3070();
            for (Iterator<class_703> it = queue.iterator(); it.hasNext(); ) if (!it.next().method_3086()) it.remove();
        }
    }

    public String method_3052() {
        return String.valueOf(field_3830.values().stream().mapToInt(Queue::size).sum());
    }
}
