// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.EntityRendererFactory (intermediary class_5617):
// makes an entity renderer from the renderer context (Context class_5618: resource manager and text renderer).
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    final class class_5618 {
        private final class_3300 resourceManager;
        private final class_327 textRenderer;

        public class_5618(class_3300 resourceManager, class_327 textRenderer) {
            this.resourceManager = resourceManager;
            this.textRenderer = textRenderer;
        }

        public class_3300 method_32169() {
            return resourceManager;
        }

        public class_327 method_32171() {
            return textRenderer;
        }
    }
}
